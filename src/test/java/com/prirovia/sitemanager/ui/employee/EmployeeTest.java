/*
 * Covers project p1's employee list, its add-employee form and the employee detail screen under
 * Robolectric. Records are written straight through MyDatabaseRef, and each started Intent is
 * turned into a screen by hand. The main looper is drained after each step, because database reads
 * and writes answer there. The form is filled and emptied through FIELDS, whose order the value
 * and message arrays follow. Photos are small PNGs written with ImageIO and handed in as the
 * cropper's result. Picasso's loading is waited for by polling.
 */
package com.prirovia.sitemanager.ui.employee;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.laidOut;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.rules;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.Project.EmployeeDetailActivity;
import com.prirovia.sitemanager.model.Employee;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.employee.add.AddEmployeeActivity;
import com.prirovia.sitemanager.viewHolder.EmployeeHolder;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest {

    /**
     * The order matters: openFilledForm's values and the missing-field messages are indexed in the
     * same order.
     */
    private static final int[] FIELDS = {R.id.name, R.id.designation, R.id.father_name, R.id.contact_no, R.id.nid, R.id.address};

    /**
     * The controller is returned so that a test can drive lifecycle steps after setup. A null
     * permission is how the owner opens the screen.
     */
    private ActivityController<EmployeeActivity> employeesScreen(ProjectPermission permission) {
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Tower");
        Intent intent = new Intent().putExtra("project", project).putExtra("PROJECT_PERMISSION", permission);
        ActivityController<EmployeeActivity> screen = Robolectric.buildActivity(EmployeeActivity.class, intent).setup();
        // Drained so that the list's first read has filled the adapter.
        idle();
        return screen;
    }

    private EmployeeActivity openEmployees(ProjectPermission permission) {
        return employeesScreen(permission).get();
    }

    private static Employee employee(String name) {
        // The constructor order is name, designation, father's name, contact, address, national
        // id, date of birth, gender. The detail screen's texts bear this out: Dhaka is the address
        // and N-1 the national id.
        return new Employee(name, "Mason", "Abdul", "0171", "Dhaka", "N-1", 0, "Male");
    }

    @Test
    public void theListShowsTheProjectsEmployeesAndTheAddButtonFollowsTheWriteRight() {
        new MyDatabaseRef().getEmployeeRef("p1").child("e1").setValue(employee("Karim"));
        // e2 belongs to project p2, so it must not appear in p1's list.
        new MyDatabaseRef().getEmployeeRef("p2").child("e2").setValue(employee("Other"));

        EmployeeActivity owner = openEmployees(null);
        assertEquals("Tower | Employee", owner.getSupportActionBar().getTitle().toString());
        // laidOut measures and lays out the list so that its rows exist as children that can be
        // counted.
        RecyclerView list = laidOut((RecyclerView) owner.findViewById(R.id.rv_employees));
        assertEquals(1, list.getChildCount());
        assertEquals(Arrays.asList("Karim", "Mason", "0171"), texts(list.getChildAt(0)));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.fab_add).getVisibility());
        // Written after the screen opened, so the list's listener must pick it up live.
        new MyDatabaseRef().getEmployeeRef("p1").child("e3").setValue(employee("Rahim"));
        idle();
        assertEquals(2, laidOut((RecyclerView) owner.findViewById(R.id.rv_employees)).getChildCount());

        // With these permission values the add button is hidden.
        ProjectPermission readOnly = new ProjectPermission("p1", 0, 0, 0, 0, 0, 0, 1, 0, 1);
        assertEquals(View.GONE, openEmployees(readOnly).findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void aLeftListNoLongerFollowsTheEmployees() {
        new MyDatabaseRef().getEmployeeRef("p1").child("e1").setValue(employee("Karim"));
        ActivityController<EmployeeActivity> screen = employeesScreen(null);
        // The adapter is kept before destroy so it can still be inspected once the screen is gone.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.get().findViewById(R.id.rv_employees)).getAdapter();
        screen.pause().stop().destroy();
        new MyDatabaseRef().getEmployeeRef("p1").child("e2").setValue(employee("Rahim"));
        idle();
        // The count is still 1, because Rahim's write reached no listener after the screen was
        // destroyed.
        assertEquals(1, adapter.getItemCount());
    }

    /** The add form of project p1 as the list's add button opens it, every field filled. */
    private AddEmployeeActivity openFilledForm() {
        EmployeeActivity list = openEmployees(null);
        // The add button starts AddEmployeeActivity, and its Intent is built into a screen here
        // because Robolectric starts nothing on its own.
        list.findViewById(R.id.fab_add).performClick();
        AddEmployeeActivity form = Robolectric.buildActivity(AddEmployeeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // These follow the order of FIELDS: name, designation, father, contact, national id,
        // address.
        String[] values = {"Karim", "Mason", "Abdul", "0171", "N-1", "Dhaka"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        return form;
    }

    private static void pickBirthDate(AddEmployeeActivity form) {
        form.findViewById(R.id.date_of_birth).performClick();
        idle();
        // The date picker is a DialogFragment tagged DATEPICKER. Its own layout's picker and OK
        // view are used, not the platform dialog buttons.
        DialogFragment picker = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("DATEPICKER");
        ((DatePicker) picker.getDialog().findViewById(R.id.dialog_date_datePicker)).updateDate(1990, Calendar.MAY, 12);
        picker.getDialog().findViewById(R.id.ok).performClick();
        idle();
    }

    /** A 4 x 4 PNG picture in the app's cache folder. */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ImageIO writes a real PNG, so the bytes decode as a 4 x 4 image later.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The picker hands back a picture of the gallery's, as a content Uri. */
    private static void pickPhoto(AddEmployeeActivity form, byte[] picture) {
        // No file stands behind this Uri. The shadow resolver answers it with the given bytes, and
        // the supplier gives a new stream on each open.
        Uri uri = Uri.parse("content://gallery/pictures/7");
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        pickPhoto(form, uri);
    }

    private static void pickPhoto(AddEmployeeActivity form, Uri uri) {
        form.findViewById(R.id.upload).performClick();
        // The upload button starts the cropper for a result. The test checks its class and then
        // answers it directly, as if cropping had finished.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The result Intent carries the picked Uri as its data.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savingWritesTheEmployeeItsPhotoAndItsPersonalAccount() throws Exception {
        AddEmployeeActivity form = openFilledForm();
        assertEquals("Add New Employee", form.getSupportActionBar().getTitle().toString());
        pickBirthDate(form);
        assertEquals("12 May 1990", ((EditText) form.findViewById(R.id.date_of_birth)).getText().toString());
        ((Spinner) form.findViewById(R.id.gender_spinner)).setSelection(1);
        byte[] picture = Files.readAllBytes(photo("photo.png").toPath());
        pickPhoto(form, picture);

        form.findViewById(R.id.add_employee).performClick();
        // Drained so that the upload and database writes started by the save have completed.
        idle();

        // Firebase returns the node as nested maps keyed by the generated child key.
        Map<String, Map<String, Object>> employees = (Map<String, Map<String, Object>>) read(new MyDatabaseRef().getEmployeeRef("p1")).getValue();
        assertEquals(1, employees.size());
        String key = employees.keySet().iterator().next();
        Map<String, Object> saved = employees.get(key);
        // The record stores its own key under id.
        assertEquals(key, saved.get("id"));
        // Index 1 of the gender spinner, chosen above, is saved as Female.
        assertEquals("Female", saved.get("gender"));
        assertEquals("0171", saved.get("contactNo"));
        Calendar born = Calendar.getInstance();
        // Firebase gives whole numbers back as Long, so the value is read through Number, and only
        // the year is checked.
        born.setTimeInMillis(((Number) saved.get("dateOfBirth")).longValue());
        assertEquals(1990, born.get(Calendar.YEAR));
        // The stored imageUrl is a file Uri, and its file is named after the employee's key.
        File uploaded = new File(Uri.parse((String) saved.get("imageUrl")).getPath());
        assertEquals(key, uploaded.getName());
        assertTrue(Arrays.equals(picture, Files.readAllBytes(uploaded.toPath())));

        // Saving an employee also writes a personal account in p1's accounts, named after the
        // employee.
        Map<String, Map<String, Object>> accounts = (Map<String, Map<String, Object>>) read(new MyDatabaseRef().getAccountRef("p1")).getValue();
        Map<String, Object> account = accounts.values().iterator().next();
        assertEquals("Karim", account.get("account_name"));
        assertEquals("Personal Account", account.get("account_description"));
        assertEquals(accounts.keySet().iterator().next(), account.get("account_id"));
        // A successful save finishes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aFailedSaveIsToldAndLeavesNoEmployee() throws Exception {
        AddEmployeeActivity form = openFilledForm();
        pickBirthDate(form);
        pickPhoto(form, Files.readAllBytes(photo("photo.png").toPath()));
        // The rules have no .write, so every write is refused and the save fails with the
        // database's message.
        rules("{\"rules\": {\".read\": true}}");
        form.findViewById(R.id.add_employee).performClick();
        idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The progress dialog must close on failure as well.
        assertFalse(form.progressDialog.isShowing());

        // Writes are allowed again. This time the picked photo points at a file that does not
        // exist, so the save fails at the photo.
        rules("{\"rules\": {\".read\": true, \".write\": true}}");
        pickPhoto(form, Uri.fromFile(new File(form.getCacheDir(), "gone.png")));
        form.findViewById(R.id.add_employee).performClick();
        idle();
        // Two toasts have been shown: the refused write and the missing photo.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(form.progressDialog.isShowing());
        // Neither failed attempt left an employee record behind.
        assertNull(read(new MyDatabaseRef().getEmployeeRef("p1")).getValue());
        assertFalse(form.isFinishing());
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsMessage() throws Exception {
        String[] messages = {"Name Field is Empty", "Designation Field is Empty", "Father Name Field is Empty",
                "Contact Number Field is Empty", "National Id Field is Empty", "Address Id Field is Empty"};
        AddEmployeeActivity form = openFilledForm();
        // Each pass blanks one field and leaves the others filled, so the message belongs to that
        // field alone. The value is put back before the next pass.
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = form.findViewById(FIELDS[i]);
            CharSequence value = field.getText().toString();
            field.setText("");
            form.findViewById(R.id.add_employee).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The refused field takes focus.
            assertTrue(field.hasFocus());
            field.setText(value);
        }
        form.findViewById(R.id.add_employee).performClick();
        // The birth date is checked after all the text fields, and the photo after that.
        assertEquals("Date of Birth is Empty", ShadowToast.getTextOfLatestToast());
        pickBirthDate(form);
        form.findViewById(R.id.add_employee).performClick();
        assertEquals("Please Select Employee Image", ShadowToast.getTextOfLatestToast());
        // Drained so that any write the clicks had posted would have landed before the check.
        idle();
        assertNull(read(new MyDatabaseRef().getEmployeeRef("p1")).getValue());
        assertFalse(form.isFinishing());
    }

    /** Karim, born 12 May 1990, with a photo of 4 x 4, as employee e1 of project p1. */
    private static void karimWithPhoto() throws Exception {
        Employee karim = new Employee("Karim", "Mason", "Abdul", "0171", "Dhaka", "N-1", 642513600000L, "Male");
        new MyDatabaseRef().getEmployeeRef("p1").child("e1").setValue(karim);
        // imageUrl is set separately from the record, as the file Uri of a 4 x 4 PNG.
        new MyDatabaseRef().getEmployeeRef("p1").child("e1").child("imageUrl").setValue(Uri.fromFile(photo("karim.png")).toString());
    }

    /** The image once Picasso, which decodes on its own threads and hands over every 200 ms, has set it. */
    private static ImageView loaded(ImageView image) throws InterruptedException {
        // Runs at most 50 rounds of 50 ms real sleep plus 250 ms of looper time, about 2.5 s of
        // wall time. If nothing arrives, the image comes back with no drawable.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            // idleFor moves the paused looper's clock forward, so Picasso's delayed hand-over to
            // the main thread can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        return image;
    }

    @Test
    public void aRowOpensTheEmployeesDetail() throws Exception {
        karimWithPhoto();
        EmployeeActivity list = openEmployees(null);
        // Row 0 is Karim, the only employee in p1.
        laidOut((RecyclerView) list.findViewById(R.id.rv_employees)).getChildAt(0).performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(EmployeeDetailActivity.class.getName(), opened.getComponent().getClassName());
        AppCompatActivity detail = Robolectric.buildActivity(EmployeeDetailActivity.class, opened).setup().get();
        assertEquals("Employee Details", detail.getSupportActionBar().getTitle().toString());
        // The texts under the name view's parent, each label followed by its value.
        assertEquals(Arrays.asList("Name", "Karim", "Designation", "Mason", "Father's Name", "Abdul", "Contact Number", "0171",
                "Date of Birth", "12 May 1990", "National Id", "N-1", "Gender", "Male", "Address", "Dhaka"),
                texts((View) detail.findViewById(R.id.name).getParent()));
        // An intrinsic width of 4 shows that the loaded drawable is Karim's 4 x 4 picture.
        assertEquals(4, loaded((ImageView) detail.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());

        // An Intent with no extras still builds the screen, with its fields left empty.
        AppCompatActivity none = Robolectric.buildActivity(EmployeeDetailActivity.class, new Intent()).setup().get();
        assertEquals("", ((TextView) none.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aReusedRowOfAnEmployeeWithNoPhotoShowsNoPhoto() throws Exception {
        karimWithPhoto();
        Employee karim = read(new MyDatabaseRef().getEmployeeRef("p1").child("e1")).getValue(Employee.class);
        // A holder on a newly inflated row, outside any list, is bound twice as a recycled row
        // would be.
        EmployeeHolder row = new EmployeeHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.single_employee, null));
        row.bindEmployee(karim);
        assertEquals(4, loaded(row.getImageView()).getDrawable().getIntrinsicWidth());
        // Rahim has no imageUrl, so binding him must clear Karim's picture.
        row.bindEmployee(employee("Rahim"));
        // No drawable should come here, so loaded waits out its full time.
        assertNull(loaded(row.getImageView()).getDrawable());
    }
}
