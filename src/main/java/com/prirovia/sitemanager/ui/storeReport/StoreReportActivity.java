/*
 * Shows a project's store report as four swipeable pages with a title indicator and previous and
 * next buttons. The project comes from the "project" intent extra. StoreListLoader fetches its
 * stores, and onStoresLoaded builds the pager, wires the buttons and matches the controls to the
 * current page. The store list survives a configuration change as the retained non-configuration
 * instance, and the page fragments read it through getStores. The position field, changed by
 * swipes and by the buttons, decides which buttons show and what the indicator says.
 */
package com.prirovia.sitemanager.ui.storeReport;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.ui.storeReport.daily.DailyFragment;
import com.prirovia.sitemanager.ui.storeReport.material.MaterialFragment;
import com.prirovia.sitemanager.ui.storeReport.monthly.MonthlyFragment;
import com.prirovia.sitemanager.ui.storeReport.summary.StoreSummaryFragment;
import com.prirovia.sitemanager.utility.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreReportActivity extends PrebaseActivity
    implements View.OnClickListener, ReportContract.ReportView {

  class ReportPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and titles are parallel lists: the title at an index names the page at the same
     * index.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ReportPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Returns the instance added in setupPager; FragmentPagerAdapter asks for it only when the
      // fragment manager holds no fragment for that position, so pages restored after a turn are
      // reused instead.
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    public void addFragment(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }

  private ViewPager viewPager;
  private ReportPagerAdapter pagerAdapter;
  /**
   * Index of the current page, 0 to 3, matching the order pages are added in setupPager.
   */
  private int position;
  private Project project;
  private TextView indicator;
  private ImageView nextButton;
  private ImageView prevButton;
  private StoreListLoader loader;

  private List<Store> stores;

  @Override protected void onCreate(Bundle savedInstanceState) {
    // After the process itself restarted, no stores come back with the pages, so the pages are
    // made anew once the loader delivers the stores instead of being restored without them.
    super.onCreate(getLastCustomNonConfigurationInstance() == null ? null : savedInstanceState);
    setContentView(R.layout.activity_store_report);

    new AdUtil(this);
    new DailyFragment();

    project = (Project) getIntent().getSerializableExtra("project");
    // Pages brought back after a turn read the stores before the loader delivers them again.
    stores = (List<Store>) getLastCustomNonConfigurationInstance();

    setupToolbar();
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    // Needs the "project" extra; without it project is null and this line throws.
    getSupportActionBar().setTitle(project.getProject_name() + " Report");

    // load() calls showLoading first, which shows the progress indicator.
    loader = new StoreListLoader(this, project.getId());
    loader.load();
  }

  /** The stores go over a turn with the activity instance, not in the saved state. */
  @Override public Object onRetainCustomNonConfigurationInstance() {
    return stores;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like the back key.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onStoresLoaded(List<Store> stores) {
    // Ends the progress started by showLoading. The button, indicator and pager fields stay null
    // until this runs.
    hideProgressDialog();
    indicator = findViewById(R.id.indicator);
    nextButton = findViewById(R.id.next);
    prevButton = findViewById(R.id.prev);
    this.stores = stores;
    viewPager = findViewById(R.id.viewpager);
    setupPager(viewPager);
    nextButton.setOnClickListener(this);
    prevButton.setOnClickListener(this);
    // After a turn the pager is back on the page it showed.
    position = viewPager.getCurrentItem();
    updateControls();
  }

  @Override public void showLoading() {
    showProgressDialog();
  }

  @Override public void showErrorMessage(String message) {
    // Hides the progress that showLoading opened; the pager is not set up on this path.
    hideProgressDialog();
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  public void showNextButton() {
    nextButton.setVisibility(View.VISIBLE);
  }

  public void hideNextButton() {
    nextButton.setVisibility(View.INVISIBLE);
  }

  public void showPrevButton() {
    prevButton.setVisibility(View.VISIBLE);
  }

  public void hidePrevButton() {
    prevButton.setVisibility(View.INVISIBLE);
  }

  private void setupPager(ViewPager viewPager) {
    // The adapter is made once and reused if it already exists.
    if (pagerAdapter == null) {
      pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
    }
    // The order here fixes the page indices that updateControls and onClick rely on.
    pagerAdapter.addFragment(new StoreSummaryFragment(), "Summery");
    pagerAdapter.addFragment(new DailyFragment(), "Store Daily Transaction");
    pagerAdapter.addFragment(new MonthlyFragment(), "Store Monthly Transaction");
    pagerAdapter.addFragment(new MaterialFragment(), "Material Flow");
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int page) {
        // Swipes update position the same way the buttons do, so the controls follow either kind
        // of change.
        position = page;
        updateControls();
      }

      @Override public void onPageScrollStateChanged(int state) {
      }

      @Override public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

      }
    });
  }

  private void updateControls() {
    // At the first page only next is shown and at the last page (3) only prev; on page 2, for
    // example, both show and the indicator reads the monthly title.
    if (position == 0) hidePrevButton();
    else showPrevButton();
    if (position == 3) hideNextButton();
    else showNextButton();
    switch (position) {
      case 0:
        setIndicatorText("Summery");
        break;
      case 1:
        setIndicatorText("Store Daily Transaction");
        break;
      case 2:
        setIndicatorText("Store Monthly Transaction");
        break;
      case 3:
        setIndicatorText("Material Flow");
        break;
    }
  }

  public void setIndicatorText(String text) {
    indicator.setText(text);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next:
        // At the ends the buttons are INVISIBLE rather than GONE, and invisible views take no
        // clicks, so position stays within 0 to 3.
        viewPager.setCurrentItem(position + 1, true);
        break;
      case R.id.prev:
        viewPager.setCurrentItem(position - 1, true);
        break;
    }
  }

  public List<Store> getStores() {
    // The same list given to onStoresLoaded or retained from before a turn.
    return stores;
  }

  public Project getProject() {
    return project;
  }

}
