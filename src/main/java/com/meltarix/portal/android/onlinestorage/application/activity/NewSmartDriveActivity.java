/*
 * Hosts the file module's main fragment and its navigation drawer, and serves them through
 * HostActivityApi. In onCreate, injection comes first; the activity then reuses a restored main
 * fragment or creates one, gets the drawer toggle from that fragment, and adds the drawer fragment
 * if it is missing. Later lifecycle callbacks, back presses and new intents are forwarded to the
 * main fragment. Requests to switch between the burger and arrow icons are throttled on a Handler
 * so that only the latest one animates. When an account is removed and none are left, the activity
 * finishes.
 */
package com.meltarix.portal.android.onlinestorage.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.inapppurchase.cocos.DownloadIAPConfigWorker;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.account.events.AccountRemovedEvent;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.application.animation.BurgerAnimationConductor;
import com.meltarix.portal.android.onlinestorage.application.injection.HostComponentProvider;
import com.meltarix.portal.android.onlinestorage.application.modules.ModulesManager;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.AppStats;
import com.meltarix.portal.android.onlinestorage.application.ratingdialog.RatingDialogManager;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSmartDriveActivity extends BaseFileListActivity implements HostActivityApi {

    /**
     * Delay in milliseconds before a burger/arrow switch is applied; a newer request within this
     * window replaces the pending one.
     */
    private static final int BURGER_STATE_THROTTLE_TIME = 100;

    @Inject
    ModulesManager modulesManager;
    @Inject
    AppStats appStats;
    @Inject
    RatingDialogManager ratingDialogManager;

    private DrawerLayout navigationDrawer;
    private Toolbar toolbar;
    private ModuleActionBarDrawerToggle actionBarDrawerToggle;
    private FileModule fileModule;
    private ModuleFragmentApi mainFragment;
    /**
     * Starts true to match the drawer indicator, which onCreate enables.
     */
    private boolean isInBurgerState = true;
    /**
     * Used only for throttled icon switches. Pending posts are cleared on every new request and in
     * onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before modulesManager is read a few lines below; otherwise that
        // field is still null.
        HostComponentProvider.getHostComponent().inject(this);
        setContentView(R.layout.host_activity_main);
        bindViews();

        fileModule = (FileModule) modulesManager.getFileModule();

        // Set a Toolbar to replace the ActionBar.
        setSupportActionBar(toolbar);

        // After recreation the fragment manager has already restored the main fragment under this
        // tag, so it is reused instead of being added a second time.
        mainFragment = (SmartDriveFragment) getSupportFragmentManager().findFragmentByTag("SmartDriveFragment");

        if (mainFragment == null) {
            // Only on the first creation, or when no fragment was restored, does the module build
            // the fragment from the saved state and add it under the same tag that the lookup
            // above uses.
            mainFragment = fileModule.getFragments().getMainFragment(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_activity_fragment_container, mainFragment.getFragment(), "SmartDriveFragment")
                    .commit();
        }

        // The toggle must be created after mainFragment is set, and it is registered as a drawer
        // listener so that dragging the drawer moves the icon.
        actionBarDrawerToggle = mainFragment.getActionBarDrawerToggle(this, navigationDrawer, toolbar, R.string.cloud_drawer_open, R.string.cloud_drawer_close);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        navigationDrawer.addDrawerListener(actionBarDrawerToggle);

        initNavigationDrawer();
        appStats.incrementAppStartCount();
        fileModule.onHostActivityCreated(this);

        // The in-app purchase config download is queued on every onCreate, including recreations.
        new DownloadIAPConfigWorker.Enqueuer(getApplicationContext()).enqueue();
    }

    private void bindViews() {
        navigationDrawer = findViewById(R.id.navigationdrawer);
        toolbar = findViewById(R.id.toolbar);
    }

    private void initNavigationDrawer() {
        // The drawer fragment is added only when none is attached under its tag, which avoids
        // duplicates after a restore.
        if (getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG) == null) {
            Fragment fileModuleNavigationDrawerFragment = this.fileModule.getFragments().getNavigationDrawerFragment(new Bundle());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.navigationdrawer_fragment, fileModuleNavigationDrawerFragment, NavigationDrawerFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The main fragment is told it is selected each time the activity becomes visible.
        mainFragment.onTabSelected();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The review prompt is attempted on every resume; askForInAppReview skips it while the
        // activity is finishing.
        askForInAppReview();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mainFragment.handleIntent(this, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void askForInAppReview() {
        if (!isFinishing()) {
            ratingDialogManager.askForInAppReview(this);
        }
    }

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState aligns the toggle icon with the drawer's restored open or closed state. It
        // runs only when an action bar was set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(null);
            actionBarDrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button press that opens or closes the drawer; other items
        // go to the superclass.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer, then lets the main fragment consume it, and
        // only then falls back to default handling.
        if (navigationDrawer.isDrawerOpen(GravityCompat.START)) {
            navigationDrawer.closeDrawer(GravityCompat.START);
        } else {
            if (!mainFragment.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enabled) {

        // Cancels any pending switch. For example, calls with false and then true within 100 ms
        // leave only the true request, and if the icon is already a burger, nothing animates.
        handler.removeCallbacksAndMessages(null);

        // only the latest state change within the throttle time gets animated
        handler.postDelayed(() -> {

            // The flag is updated before the animation starts, so repeated requests for the
            // current state do nothing.
            if (!enabled) {
                if (isInBurgerState) {
                    isInBurgerState = false;
                    BurgerAnimationConductor.animateToArrow(Objects.requireNonNull(getSupportActionBar()), navigationDrawer, actionBarDrawerToggle);
                }
            } else {
                if (!isInBurgerState) {
                    isInBurgerState = true;
                    BurgerAnimationConductor.animateToBurger(navigationDrawer, actionBarDrawerToggle);
                }
            }

        }, BURGER_STATE_THROTTLE_TIME);
    }

    @Override
    public boolean isDrawerOpened() {
        // The null check guards calls made before bindViews has run.
        return (navigationDrawer != null && navigationDrawer.isDrawerOpen(GravityCompat.START));
    }

    @Override
    public void closeDrawer() {
        if (navigationDrawer != null) {
            navigationDrawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public void openDrawer() {
        if (navigationDrawer != null) {
            navigationDrawer.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public Fragment getCurrentMainFragment() {
        return mainFragment.getFragment();
    }

    @Override
    public void enableDrawer(final boolean enabled) {
        if (enabled) {
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks swipe-to-open.
            navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void updateToolbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showHamburger(boolean show) {
        // Switching to the arrow needs a non-null action bar, so without one the request is
        // dropped.
        if (getSupportActionBar() == null) {
            return;
        }
        setDrawerIndicatorEnabled(show);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(AccountRemovedEvent event) {
        // Finishes the activity only when the last account is gone; removing one account out of
        // several keeps it open.
        if (accountManager.getListOfAccounts().isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending icon animation so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isShowingInterception() {
        // This host never shows an interception, so the method always reports false.
        return false;
    }

    @Override
    public void updateToolbarTitle(String title, String subtitle) {
        //do nothing
    }

    @Override
    public void showBottomNavigation() {
        //do nothing
    }

    @Override
    public void hideBottomNavigation() {
        //do nothing
    }
}
