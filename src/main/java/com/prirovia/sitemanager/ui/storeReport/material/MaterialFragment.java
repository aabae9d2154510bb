/*
 * Fills a spinner with one entry per distinct material name among the stores. On the first view
 * creation it asks MaterialPresenter to group getStores() by item name. Each group comes back
 * through addMaterial, which keeps the group and adds its key to the spinner's adapter.
 */
package com.prirovia.sitemanager.ui.storeReport.material;

import io.reactivex.observables.GroupedObservable;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.storeReport.ReportFragment;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends ReportFragment implements MaterialContract.MaterialView {

    /**
     * Groups in arrival order; entry i here has the key shown at spinner position i, since
     * addMaterial appends to both together.
     */
    private List<GroupedObservable<String, Store>> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private MaterialPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view, because setupViews starts the load through it.
        presenter = new MaterialPresenter(this);
        Log.d("HHHHHH","HHHHHH onCreate");

        // Starts empty; entries are added only by addMaterial.
        adapter = new ArrayAdapter<String >(getContext(), android.R.layout.simple_list_item_1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_flow, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view) {
        AppCompatSpinner materials = view.findViewById(R.id.sp_material);
        materials.setAdapter(adapter);

        // Loads after the spinner has its adapter, so entries added later show up in it. A view
        // made again reuses the entries already there.
        if (items.isEmpty()) presenter.loadMaterials(getStores());
    }

    @Override
    public void addMaterial(GroupedObservable<String, Store> group) {
        Log.d("HHHHHH","HHHHHH");
        items.add(group);
        adapter.add(group.getKey());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Stops the running load so no material reaches this fragment after it is destroyed.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Toast.makeText(getContext(),"I Called",Toast.LENGTH_SHORT).show();
    }
}
