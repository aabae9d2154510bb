/*
 * Runs the mix design screens for a signed-in engineer. It covers the list of that user's designs,
 * the new-design form with its number check and spinners, the detail screen's inputs and computed
 * results, deletion, and the documentation screen. Designs are seeded straight into the mix design
 * node with the design builder or entered through the form. Each check reads either that node or
 * the texts the screens lay out. The last test matches the computed water-cement ratio, mixing
 * water, air and cement content to hand-worked table values, and checks that the spinner labels
 * equal the tables' keys.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.laidOut;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.signIn;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.mix_design.detail.MixDesignDetailActivity;
import com.prirovia.sitemanager.ui.mix_design.documentation.DocumentationActivity;
import com.prirovia.sitemanager.ui.mix_design.tables.AggregateSizes;
import com.prirovia.sitemanager.ui.mix_design.tables.SlumpWaterTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MixDesignTest {

    private String uid;

    @Before
    public void signInAnEngineer() {
        // Every design built for this uid counts as the user's own in the list.
        uid = signIn("engineer@site.test").getUid();
    }

    /** A design of 25 MPa, 20 mm, 80-100 mm slump, reinforced, not air entrained, severe exposure. */
    private static Data design(String id, String uid) {
        // Fields not set here keep their defaults, among them the air type that the table test
        // changes for its second design.
        Data data = new Data();
        data.setId(id);
        data.setUid(uid);
        data.setSp_gr_ca(2.68);
        data.setSp_gr_fa(2.64);
        data.setFm_fa(2.8);
        data.setBulk_density_ca(1600);
        data.setDesign_stn(3);
        data.setMaz_size_ca(2);
        data.setSlump_type(1);
        data.setConcrete_type(1);
        data.setExposure(2);
        // These two show in the detail inputs as "1.0 %" and "2 %".
        data.setAbsorption_capacity_of_ca(1);
        data.setSurface_moisture_of_fa(2);
        return data;
    }

    private MixDesignActivity openDesigns() {
        // setup, then idle, so the list holds the seeded designs before a test looks at it.
        MixDesignActivity activity = Robolectric.buildActivity(MixDesignActivity.class).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView rows(MixDesignActivity activity) {
        // Passed through laidOut so the rows exist as child views to read.
        return laidOut((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static Dialog dialog(MixDesignActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The result texts of the detail screen opened on the design, with its inputs after them. */
    private static List<String> detail(Intent intent) {
        // The detail screen gets the design through the intent that starts it.
        MixDesignDetailActivity detail = Robolectric.buildActivity(MixDesignDetailActivity.class, intent).setup().get();
        assertEquals("Mix Design Detail", detail.getSupportActionBar().getTitle().toString());
        // Only the result container is read; the inputs sit in a separate container.
        return texts(detail.findViewById(R.id.result_container));
    }

    @Test
    public void theListShowsOnlyMyDesigns() {
        new MyDatabaseRef().getMixDesignRef().child("d1").setValue(design("d1", uid));
        // d2 belongs to another uid, so only d1 may appear.
        new MyDatabaseRef().getMixDesignRef().child("d2").setValue(design("d2", "someone-else"));

        MixDesignActivity activity = openDesigns();
        assertEquals("Mix Design", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = rows(activity);
        assertEquals(1, list.getChildCount());
        // The row summary joins strength, size and slump with " | ".
        assertEquals(Arrays.asList("25 MPa | 20 mm | 80-100 mm"), texts(list.getChildAt(0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewDesignIsSavedUnderMyDesigns() {
        MixDesignActivity activity = openDesigns();
        activity.findViewById(R.id.new_design).performClick();
        idle();
        Dialog form = dialog(activity, "TTTT");
        int[] numbers = {R.id.et_sp_gr_ca, R.id.et_sp_gr_fa, R.id.et_fm_fa, R.id.et_bulk_density_ca};
        // Bulk density is left empty, so the save fails on that field alone.
        String[] values = {"2.68", "2.64", "2.8", ""};
        for (int i = 0; i < numbers.length; i++) {
            ((EditText) form.findViewById(numbers[i])).setText(values[i]);
        }
        form.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Enter a number", ((EditText) form.findViewById(R.id.et_bulk_density_ca)).getError().toString());
        // A failed save writes nothing to the mix design node.
        assertNull(read(new MyDatabaseRef().getMixDesignRef()).getValue());

        ((EditText) form.findViewById(R.id.et_bulk_density_ca)).setText("1600");
        ((Spinner) form.findViewById(R.id.sp_design_stn)).setSelection(3);
        ((Spinner) form.findViewById(R.id.sp_max_size)).setSelection(2);
        ((Spinner) form.findViewById(R.id.sp_exposure)).setSelection(4);
        form.findViewById(R.id.save).performClick();
        idle();

        // The node holds designs keyed by generated id, each read back as a map of fields.
        Map<String, Map<String, Object>> designs = (Map<String, Map<String, Object>>) read(new MyDatabaseRef().getMixDesignRef()).getValue();
        String key = designs.keySet().iterator().next();
        Map<String, Object> saved = designs.get(key);
        // A saved design's id equals its key.
        assertEquals(key, saved.get("id"));
        assertEquals(uid, saved.get("uid"));
        // Database numbers come back as Number, so values are compared after conversion.
        assertEquals(1600.0, ((Number) saved.get("bulk_density_ca")).doubleValue(), 0);
        assertEquals(3, ((Number) saved.get("design_stn")).intValue());
        assertEquals(4, ((Number) saved.get("exposure")).intValue());
        // A successful save also dismisses the form fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TTTT"));
        assertEquals(Arrays.asList("25 MPa | 20 mm | 30-50 mm"), texts(rows(activity).getChildAt(0)));
    }

    @Test
    public void aRowsDetailShowsTheMixAndTheInputs() {
        new MyDatabaseRef().getMixDesignRef().child("d1").setValue(design("d1", uid));
        MixDesignActivity activity = openDesigns();
        View row = rows(activity).getChildAt(0);
        row.performClick();
        row.findViewById(R.id.detail).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MixDesignDetailActivity.class.getName(), opened.getComponent().getClassName());
        MixDesignDetailActivity detail = Robolectric.buildActivity(MixDesignDetailActivity.class, opened).setup().get();
        List<String> inputs = texts(detail.findViewById(R.id.info_container));
        // The inputs list opens with its heading, then gives each input label followed by its
        // value.
        assertEquals(Arrays.asList("Inputs", "Specific gravity of coarse aggregate", "2.68"), inputs.subList(0, 3));
        // Bulk density 1600 shows as "1600.0" and absorption 1 as "1.0 %", while surface moisture
        // shows as "2 %".
        assertTrue(inputs.containsAll(Arrays.asList("1600.0", "25 MPa", "20 mm", "80-100 mm", "Reinforced Concrete",
                "Non Air Entrained Concrete", "Severe", "1.0 %", "2 %")));
        assertEquals("Results", texts(detail.findViewById(R.id.result_container)).get(0));
    }

    @Test
    public void deleteRemovesTheDesign() {
        new MyDatabaseRef().getMixDesignRef().child("d1").setValue(design("d1", uid));
        MixDesignActivity activity = openDesigns();
        rows(activity).getChildAt(0).findViewById(R.id.delete).performClick();
        idle();
        dialog(activity, "SOHH").findViewById(R.id.delete).performClick();
        idle();

        assertNull(read(new MyDatabaseRef().getMixDesignRef()).getValue());
        // Confirming also removes the confirmation fragment.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SOHH"));
        assertEquals(0, rows(activity).getChildCount());
    }

    @Test
    public void aLeftListNoLongerFollowsTheDesigns() {
        ActivityController<MixDesignActivity> screen = Robolectric.buildActivity(MixDesignActivity.class).setup();
        RecyclerView.Adapter<?> adapter = rows(screen.get()).getAdapter();
        // The screen is torn down before the design is written, so an adapter still listening
        // would show one item.
        screen.pause().stop().destroy();
        new MyDatabaseRef().getMixDesignRef().child("d1").setValue(design("d1", uid));
        idle();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void documentationOpens() {
        MixDesignActivity activity = openDesigns();
        activity.findViewById(R.id.documentation).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentationActivity.class.getName(), opened.getComponent().getClassName());
        DocumentationActivity documentation = Robolectric.buildActivity(DocumentationActivity.class, opened).setup().get();
        assertEquals("Documentation", documentation.getSupportActionBar().getTitle().toString());
        // Index 1 of the screen's texts holds the documentation body.
        assertTrue(texts(documentation.getWindow().getDecorView()).get(1).contains("Cement content"));
    }

    /**
     * By hand from the tables: 25 MPa, reinforced, severe: w/c 0.45; 20 mm, 80-100 mm, no air
     * entrained: water 200 kg and 2.0 % entrapped air; cement 200 / 0.45 = 444 kg. 40 MPa, plain,
     * moderate: w/c 0.60; 40 mm, 30-50 mm, air entrained: water 145 kg, 4.5 % air for moderate
     * exposure; cement 145 / 0.60 = 242 kg.
     */
    @Test
    public void theMixFollowsTheTablesForTheChoices() {
        // Starts from the first design and changes every choice the tables look up, so each result
        // value differs from the first case.
        Data plain = design("d2", uid);
        plain.setDesign_stn(6);
        plain.setMaz_size_ca(4);
        plain.setSlump_type(0);
        plain.setConcrete_type(0);
        plain.setConcrete_air_type(1);
        plain.setExposure(1);
        Intent reinforced = new Intent(RuntimeEnvironment.getApplication(), MixDesignDetailActivity.class)
                .putExtra("DATA", design("d1", uid));
        // Cement is rounded to the nearest kilogram: 200 / 0.45 = 444.4 gives 444.
        assertEquals(Arrays.asList("Results", "Target strength", "25 MPa", "Water-cement ratio", "0.45",
                "Mixing water", "200 kg/m³", "Air content", "2.0 %", "Cement content", "444 kg/m³"), detail(reinforced));
        // Copying the intent and replacing DATA reuses the same target screen.
        List<String> airEntrained = detail(new Intent(reinforced).putExtra("DATA", plain));
        // After the heading, results alternate label and value, so indexes 2, 4, 6, 8 and 10 are
        // the values; 145 / 0.60 = 241.7 rounds to 242.
        assertEquals(Arrays.asList("40 MPa", "0.60", "145 kg/m³", "4.5 %", "242 kg/m³"), Arrays.asList(
                airEntrained.get(2), airEntrained.get(4), airEntrained.get(6), airEntrained.get(8), airEntrained.get(10)));

        // The choices' labels are the keys that the tables look up.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Equal arrays mean a spinner's position picks the matching table entry.
        assertArrayEquals(AggregateSizes.sizes, resources.getStringArray(R.array.max_size_array));
        assertArrayEquals(SlumpWaterTable.slumpRanges, resources.getStringArray(R.array.slump_range));
    }
}
