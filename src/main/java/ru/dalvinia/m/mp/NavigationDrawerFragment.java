/*
 * Fills a ListView with the device names of cMain.user when the view is created and reports each
 * chosen position to the hosting activity, which must implement NavigationDrawerCallbacks. The
 * activity calls setUp after the view exists. setUp binds the DrawerLayout and the action bar
 * toggle, then selects the current position, which fires the callback once at start. The toggle
 * also takes taps on the home button through onOptionsItemSelected.
 */
package ru.dalvinia.m.mp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import entity.cMain;

/**
 * The drawer with the user's devices by name. Choosing one tells the activity and closes the
 * drawer; the first device is chosen when the drawer is set up.
 */
public class NavigationDrawerFragment extends Fragment {

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement the callbacks;
        // onDetach drops the reference so that no callback reaches a detached activity.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected, which routes the home button to the
        // drawer toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = new ListView(inflater.getContext());
        mDrawerListView.setBackgroundColor(Color.WHITE);
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Names are read once, when the view is built; with no user the list is empty.
        String[] names = cMain.user != null ? cMain.user.listDevice.getListDevice() : new String[0];
        mDrawerListView.setAdapter(new ArrayAdapter<>(inflater.getContext(),
                android.R.layout.simple_list_item_activated_1, android.R.id.text1, names));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // Stays false before setUp, while no DrawerLayout is bound.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public int getmCurrentSelectedPosition() {
        return mCurrentSelectedPosition;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentId must name this fragment's container in the activity layout; closing the
        // drawer and the open check both use that view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Opening and closing the drawer redraws the action bar: the drawer's, or the device's.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState brings the indicator into line with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Selects position 0 on first setup, so the activity shows the first device without a tap.
        selectItem(mCurrentSelectedPosition);
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        // Checks the row in single-choice mode, which lets the activated layout highlight it.
        mDrawerListView.setItemChecked(position, true);
        // The null checks let selectItem run whether or not setUp has bound the layout and whether
        // or not an activity is attached.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Needs setUp to have run first, because the toggle is asked before the superclass.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
