/*
 * Shows a searchable list of instances the user can select, and returns the chosen IDs to the
 * calling activity as its result. The starting selection comes from the fragment arguments. It is
 * copied into the view model only when the view model holds none, so it survives recreation. The
 * view model's LiveData feeds the adapter and the text field filters it. Selection taps and the
 * clear action update both the adapter and the view model, so the list and the stored selection
 * stay in step. The view model factory field must be set before onCreate runs.
 */
package com.calvinor.android.features.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clarins.inside.android.R;
import com.calvinor.android.features.core.instance.Instance;
import com.calvinor.android.features.search.widget.InstanceSelectionAdapter;
import com.calvinor.android.tracking.TrackingScreenData;
import com.calvinor.android.text.SimpleTextWatcher;
import com.calvinor.android.widget.CalviNorToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class InstanceSearchFilterFragment extends InstanceSearchFilterFragmentBase {

    /**
     * Assigned from outside through InstanceSearchFilterFragmentFieldInjector; onCreate hands it
     * to ViewModelProvider, so it must be non-null by then.
     */
    InstanceSearchFilterViewModel.Factory viewModelFactory;

    private InstanceSearchFilterViewModel viewModel;

    private EditText searchView;
    private RecyclerView recyclerView;
    private InstanceSelectionAdapter adapter;
    private View validButton;

    private final CalviNorToolbar.OnNavigationClickListener navigationClickListener = this::onNavigationClick;

    /**
     * Rebuilds the adapter from each new result list with the view model's current selection,
     * treating a null selection as empty. It then reapplies the search field's text so a fresh
     * list stays filtered the same way.
     */
    private final Observer<List<Instance>> viewModelObserver = new Observer<List<Instance>>() {
        @Override
        public void onChanged(List<Instance> instances) {
            List<String> selectedIds = viewModel.getSelectedIds();
            if (selectedIds == null) {
                selectedIds = Collections.emptyList();
            }
            adapter.setItems(instances, selectedIds);
            adapter.getFilter().filter(searchView.getText());
        }
    };

    private final View.OnClickListener validClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Activity activity = requireActivity();
            if (v == validButton) {
                // A new ArrayList is built because the intent extra takes an ArrayList; a null
                // selection yields an empty list, so the caller always receives a list.
                final ArrayList<String> instanceIds = new ArrayList<>();
                if (viewModel.getSelectedIds() != null) {
                    instanceIds.addAll(viewModel.getSelectedIds());
                }
                activity.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("com.clarins.inside.android.extra.instanceFilterResult", instanceIds));
                activity.finish();
            }
        }
    };

    private final InstanceSelectionAdapter.InstanceSelectionListener filterListener = new InstanceSelectionAdapter.InstanceSelectionListener() {
        @Override
        public void onSelectionChanged(View view, Instance instance, boolean isCta) {
            // Null instances are ignored; otherwise isCta is forwarded unchanged to both the
            // adapter and the view model so the display and the stored selection agree.
            if (instance != null) {
                adapter.setSelected(instance, isCta);
                viewModel.setInstanceSelected(instance, isCta);
            }
        }
    };

    private final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            adapter.getFilter().filter(s);
        }
    };

    private final View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener sits on a view inside the clear item's action view, so the id checked
            // is that inner view's id.
            if (v.getId() == R.id.menu_item_clear) {
                viewModel.clearSelection();
                adapter.clearSelection();
            }
        }
    };

    public static InstanceSearchFilterFragment newInstance(ArrayList<String> selectedInstanceIds) {
        final Bundle bundle = new Bundle();
        // Read back in onCreate under the same key; a null list is accepted and leaves the view
        // model's selection null.
        bundle.putStringArrayList("arg:selectedInstanceIds", selectedInstanceIds);
        final InstanceSearchFilterFragment fragment = new InstanceSearchFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public TrackingScreenData getScreenState() {
        return new TrackingScreenData("search_filter_instance");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewModelProvider provider = new ViewModelProvider(this, viewModelFactory);
        viewModel = provider.get(InstanceSearchFilterViewModel.class);
        // Seeds only when the view model has nothing, so after recreation the retained selection
        // is kept rather than reset to the original arguments.
        if (viewModel.getSelectedIds() == null) {
            ArrayList<String> selectedIds = requireArguments().getStringArrayList("arg:selectedInstanceIds");
            viewModel.setSelectedIds(selectedIds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false so the container, not the inflater, attaches the returned view.
        return inflater.inflate(R.layout.fragment_search_legacy_filter_instance, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observed with the fragment as owner; onViewCreated has already created the adapter and
        // search field that the observer reads.
        viewModel.getResults().observe(this, viewModelObserver);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        Context context = root.getContext();

        final CalviNorToolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.ui_search_filter_instances_title);
        toolbar.setOnNavigationClickListener(navigationClickListener);
        toolbar.setNavigationIcon(R.drawable.ic_action_close);
        toolbar.inflateMenu(R.menu.fragment_search_filter_instance);
        final MenuItem clearMenuItem = toolbar.getMenu().findItem(R.id.action_clear);
        // The clear item uses an action view, so its taps reach a click listener on that view
        // rather than the menu item selection callback.
        View menuView = clearMenuItem.getActionView().findViewById(R.id.menu_item_clear);
        menuView.setOnClickListener(clearClickListener);

        recyclerView = (RecyclerView) root.findViewById(R.id.instances_selector_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new InstanceSelectionAdapter();
        adapter.setSelectionListener(filterListener);
        recyclerView.setAdapter(adapter);
        validButton = root.findViewById(R.id.instances_selector_valid_bt);
        validButton.setOnClickListener(validClickListener);
        searchView = root.findViewById(R.id.instances_selector_search_view);
        searchView.addTextChangedListener(textWatcher);
    }

    /**
     * Hands the close icon's tap to the host activity's back handling; this path sets no result
     * before leaving.
     */
    private void onNavigationClick(View v) {
        getHostActivity().onBackPressed();
    }
}
