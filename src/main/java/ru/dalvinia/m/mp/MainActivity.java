/*
 * The main screen after login. A navigation drawer picks one of the user's devices, and each pick
 * replaces the content with a PlaceholderFragment that has three tabs: device details with command
 * buttons, a map and a report list. The activity binds to MyService in onStart and registers as
 * its callback, so the service's redrawDeviceInfo calls refresh the current fragment. Server
 * requests started by the fragment (function 3 for commands, 10 for tracks) reply through
 * doResult(cJSON), which shows a toast or hands the track to the fragment to draw. Shared state
 * lives in cMain statics: the user, its device list and cMain.idDevice, which the fragment reads
 * every device value through.
 */
package ru.dalvinia.m.mp;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import entity.MyService;
import entity.ServiceCallbacks;
import entity.cDevice;
import entity.cJSON;
import entity.cMain;
import entity.cTrack;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.dalvinia.m.mp.adapters.ReportList;
import ru.dalvinia.m.mp.utils.Function;

/**
 * Serves as the drawer callback, the service callback and the cJSON callback; the fragment passes
 * this activity into every cJSON it builds, so server replies arrive in doResult(cJSON).
 */
public class MainActivity extends AppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks,ServiceCallbacks, cJSON.callBack {

    /**
     * Found in the layout in onCreate; its selected position is the index of the current device.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Set to the selected device's name in onSectionAttached and shown by restoreActionBar.
     */
    private CharSequence mTitle;
    /**
     * Static and assigned only in onNavigationDrawerItemSelected; redrawDeviceInfo,
     * onSectionAttached and doResult read it, so they rely on a drawer selection having happened
     * first.
     */
    public static FragmentManager fragmentManager;
    cJSON json ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // A caller can start this activity with the "Exit me" extra set to true to close it at
        // once, skipping the drawer setup.
        Boolean exit = getIntent().getBooleanExtra("Exit me", false);
        if (exit) {
            finish();
        } else
        {
            Function.addLog("onCreate MainActivity");
            Function.addLog("need create Fragment");

            // The drawer fragment is declared in the activity layout, so it is looked up by id,
            // not created here.
            mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            mTitle = getTitle();

            // Set up the drawer.
            mNavigationDrawerFragment.setUp(
                    R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout));
            Function.addLog("onCreate MainActivity END");

        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        // Binds on every start and unbinds in onStop; BIND_AUTO_CREATE creates the service if it
        // isn't running. The service field is filled later, in onServiceConnected, not here.
        Intent intent = new Intent(this, MyService.class);
        // Holds whether the bind call succeeded, so onStop and the exit menu item unbind only when
        // a bind is in place.
        bound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected void onStop() {

        super.onStop();
        // Callbacks are cleared before unbinding, so the service holds no reference to this
        // activity once it has stopped.
        if (bound) {
            if (service != null)
                service.setCallbacks(null);
            unbindService(serviceConnection);
            bound = false;
        }

    }
    //-------------------------------------------------
    private MyService service;
    /**
     * Set true both when bindService succeeds and when the connection is made; cleared on
     * disconnect, in onStop and on exit.
     */
    private boolean bound = false;

    //-------------------------------------------------
    @Override
    public void redrawDeviceInfo()
    {
        // Refreshes the text fields of whatever fragment is in the container; does nothing if no
        // fragment is attached yet.
        PlaceholderFragment holder = (PlaceholderFragment)fragmentManager.findFragmentById(R.id.container);
        if (holder!=null)
            holder.setDataDevice();

    }
    /**
     * Returns the drawer's selected position, or 0 if the drawer fragment hasn't been found yet.
     */
    public int getCurrentDevice()
    {
        int tempDevice = 0;
        if (mNavigationDrawerFragment!=null)
            tempDevice = mNavigationDrawerFragment.getmCurrentSelectedPosition();

        return tempDevice;
    }
    /**
     * Receives the binder asynchronously after bindService in onStart.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {

            // The cast holds because MyService returns its LocalBinder for this in-process bind.
            MyService.LocalBinder binder = (MyService.LocalBinder) serviceBinder;
            service = binder.getService();
            bound = true;

            // From here on the service can call redrawDeviceInfo on this activity.
            service.setCallbacks(MainActivity.this); // register


        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared; the service field keeps its last value, which onStop
            // guards against with a null check.
            bound = false;
        }
    };

    private  void initTabHost()
    {

    }
    /**
     * The fragment manager is captured here, and other methods depend on it being set.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        fragmentManager = getSupportFragmentManager();
        // The section number is 1-based: drawer position 0 becomes section 1, and onAttach sends
        // it back through onSectionAttached, which subtracts 1 again to get device index 0.
        PlaceholderFragment holder = PlaceholderFragment.newInstance(position + 1,this,this);

        fragmentManager.beginTransaction()
                .replace(R.id.container, holder)
                .commit();
        if (cMain.user!=null)
        {
            // Stores the chosen index on the user object as well as in cMain.idDevice.
            cMain.user.setIndexCurDevice(position);
        }
    }

    /**
     * Called from the fragment's onAttach with the 1-based section number; sets the title, makes
     * the device current and resets every device's map marker.
     */
    public void onSectionAttached(int number) {

        if (cMain.user!=null)
            if (cMain.user.listDevice!=null) {
                if (cMain.user.listDevice.getListDevice().length > 0) {
                    // Out-of-range numbers fall back to the first device: with 3 devices and
                    // number 5, 5-1=4 is greater than 3, so number becomes 1 and index 0 is used.
                    if (number-1 > cMain.user.listDevice.getListDevice().length) number = 1;
                    mTitle = cMain.user.listDevice.getDevice(number - 1).getName();
                    // During attach the container may still hold the previous fragment, but
                    // setCurrentDevice only writes the static cMain.idDevice, so any instance sets
                    // the index.
                    PlaceholderFragment holder = (PlaceholderFragment) fragmentManager.findFragmentById(R.id.container);
                    if (holder != null)
                       holder.setCurrentDevice(number -1);

                    // Clearing each device's marker reference makes the next setUpMap create fresh
                    // markers on the new fragment's map instead of moving markers that belong to
                    // the old one.
                    for (int i=0;i<cMain.user.listDevice.getListDevice().length;i++)
                    {
                        cMain.user.listDevice.getDevice(i).now = null;
                    }
                    redrawDeviceInfo();
                }
            }
    }

    /**
     * Applies mTitle to the action bar; getSupportActionBar must return a bar, which this method
     * doesn't check.
     */
    public void restoreActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean result = true;
        // While the drawer is open the activity's menu is not inflated, and the default handling
        // decides what the bar shows.
        if (!mNavigationDrawerFragment.isDrawerOpen()) {
            // Only show items in the action bar relevant to this screen
            // if the drawer is not showing. Otherwise, let the drawer
            // decide what to show in the action bar.
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            result = true;
        }
        else
        {
            result = super.onCreateOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        int id = item.getItemId();

        if (id == R.id.action_tellfriend) {

            // Opens the system share chooser flow with a plain-text message from resources.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_tellfriend));
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        }

        else if (id == R.id.action_settings) {

            // Returns true without any action.
            return true;
        } else if (id == R.id.action_exit) {
            // Logout: empties the stored session string so the next launch has no saved session,
            // drops the user, stops the service and returns to the login screen.
            SharedPreferences.Editor editor =  cMain.mSettings.edit();
            editor.putString(cMain.APP_SESSION, "");
            editor.apply();
            cMain.user = null;
            Function.addLog("bound " + bound);
            // Callbacks are cleared before unbinding, and the service is stopped after it, so it
            // can't call back into this activity while shutting down.
            if (bound) {
                Function.addLog("unbound service");
                service.setCallbacks(null);
                unbindService(serviceConnection);
                service.stopService();
                bound = false;
            }
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes activities above an existing login screen instead of stacking a
            // new one on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // The share and exit branches fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Required by ServiceCallbacks; it has no effect here.
     */
    @Override
    public void doResult()
    {

    }
    /**
     * Dispatches on the request's function number: 3 is a command sent by sendCommand, 10 is a
     * track requested by loadTrack. A result of 0 means success; any other result only shows an
     * error or no-data toast.
     */
    @Override
    public void doResult(cJSON json)
    {
        if (json != null) {
            if (json.getNumberFunction().intValue() == 3) {
                Function.addLog("Connected to server GGL");
                try {
                    // A zero result means the server accepted the command; the toast reports
                    // acceptance, not execution on the device.
                    if (json.getResult() == 0) {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());

                            Toast toast = Toast.makeText(getApplicationContext(),
                                    "Команда принята к отправке", Toast.LENGTH_SHORT);
                            toast.show();
                    } else {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Ошибка при отправке команда", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                } catch (Exception er) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Ошибка при отправке команда", Toast.LENGTH_SHORT);
                    toast.show();
                    Function.addLog("Ошибка при загрузке GGL " + er.toString());


                }

            }
            else if (json.getNumberFunction().intValue() == 10) {
                Function.addLog("Connected to server GGL");
                try {
                    if (json.getResult() == 0) {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());

                        // The track payload is cast to cTrack and drawn on the fragment in the
                        // container, if there is one.
                        PlaceholderFragment holder = (PlaceholderFragment)fragmentManager.findFragmentById(R.id.container);
                        if (holder!=null)
                            holder.drawTrack((cTrack)json.getResultJSON());

                    } else {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());
                        // A nonzero result for a track request means no points were found for the
                        // period.
                        Toast.makeText(getApplicationContext(),"Данные не найдены",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception er) {
                    Toast.makeText(getApplicationContext(),"Ошибка при получении данных",Toast.LENGTH_SHORT).show();
                    Function.addLog("Ошибка при загрузке GGL " + er.toString());


                }

            }
        }

}


    /**
     * One instance per drawer selection. It builds the device tab, the tab host, the report list,
     * the track buttons and the map in onCreateView; the map arrives asynchronously through
     * onMapReady. Every device value is read through getDevice, which follows cMain.idDevice.
     */
    public static class PlaceholderFragment extends Fragment implements OnMapReadyCallback  {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * The report list on the third tab, filled by the ReportList adapter.
         */
        private RecyclerView mRecyclerView;
        private RecyclerView.Adapter mAdapter;
        private RecyclerView.LayoutManager mLayoutManager;
        /**
         * Set only in newInstance; toasts, the date dialog and the permission check use it.
         */
        private Context mContext;
        /**
         * Buttons 1 to 4 send command numbers 1 to 4 and show the names of commands 0 to 3 of the
         * current device.
         */
        private Button  btnCommand1;
        private Button  btnCommand2;
        private Button  btnCommand3;
        private Button  btnCommand4;
        /**
         * Filled in setDataDevice; textHeadCommand is the heading above the command buttons and is
         * hidden when all four commands have empty names.
         */
        private TextView textViewSpeed,textViewCoord,textViewStatus,textViewDateLastCon,textFuel,
        textViewVoltage,textTehnicKM,textHeadCommand;

        /**
         * The hosting activity, handed to every cJSON so replies reach MainActivity.doResult.
         */
        private cJSON.callBack callBack;
        /**
         * The most recent request, replaced by each sendCommand or loadTrack call.
         */
        cJSON json ;
        /**
         * The drawn track line, kept so removeTrack can take it off the map.
         */
        Polyline lineTrack;
        /**
         * Created anew by every drawTrack call; removeTrack clears its items.
         */
        ClusterManager mClusterManager;
        /**
         * The last track drawn; reset to null when a new one is requested.
         */
        cTrack  track = null;

        private GoogleMap.InfoWindowAdapter infoWindowAdapter;
        /**
         * The last positive zoom passed to setCamera.
         */
        private int Zoom = 0;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber,Context context, cJSON.callBack _callBack) {
            // The context and callback are kept in fields, and the section number goes into the
            // arguments so onAttach can read it back.
            PlaceholderFragment fragment = new PlaceholderFragment();
            fragment.mContext = context;
            fragment.callBack = _callBack;
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The fragment framework needs a public no-argument constructor.
         */
        public PlaceholderFragment() {

        }

        /**
         * Order matters: initDataDevice finds the views that setDataDevice fills, and
         * setDataDevice does nothing until textViewSpeed is set. The map is requested last, and
         * onMapReady runs later.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            Log.i("FRAGMENT ", "onCreateView START");
            initDataDevice(rootView);
            setDataDevice();
            initTabHost(rootView);
            initListViewReport(rootView);
            initButtonTrack(rootView);
            // The map is a child fragment declared in fragment_main, so it is looked up through
            // the child fragment manager.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

            mapFragment.getMapAsync(this);
            return rootView;
        }
        /**
         * Wires the three floating buttons: draw a track for a chosen period, remove the track,
         * and zoom in on the current device.
         */
        private void initButtonTrack(View rootView)
        {


            // Final so the click listener below can collapse the menu.
            final FloatingActionsMenu btnMain = (FloatingActionsMenu)rootView.findViewById(R.id.multiple_actions_down);
             FloatingActionButton AddAction = (FloatingActionButton)rootView.findViewById(R.id.button_addtrack);
             if (AddAction!=null)
             {
                 AddAction.setOnClickListener(new View.OnClickListener() {

                     @Override
                     public void onClick(View v) {
                         // Collapses the expanded menu before the date dialog opens.
                         if (btnMain!=null) {
                             if (btnMain.isExpanded())
                                 btnMain.toggle();
                         }
                           // The old track is removed first, so only one track is on the map at a
                           // time.
                           removeTrack();
                           chooseDates();

                     }

                 });

             }
            FloatingActionButton RemoveAction = (FloatingActionButton)rootView.findViewById(R.id.button_removetrack);
            if (RemoveAction!=null)
            {
                RemoveAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        removeTrack();
                        // Shows a toast even when no track was drawn.
                        Toast.makeText(mContext,"Трек удалён",Toast.LENGTH_SHORT).show();
                    }

                });

            }
            FloatingActionButton FindAction = (FloatingActionButton)rootView.findViewById(R.id.button_findmarker);
            if (FindAction!=null)
            {
                FindAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Zoom 17 centers closely on the current device; it also becomes the
                        // stored Zoom.
                        setCamera(17);

                    } });


            }
        }
        /**
         * Sets up the report list with a linear layout and a ReportList adapter built from the
         * application context.
         */
        private void initListViewReport(View rootView)
        {

             mRecyclerView= (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
            // A fixed size tells the RecyclerView that adapter changes don't resize it, so it can
            // skip re-measuring.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter =  new ReportList(getActivity().getApplicationContext());
            mRecyclerView.setAdapter(mAdapter);


        }
        /**
         * Builds three tabs: tag1 for device data, tag2 for the map and tag3 for reports; the
         * first tab is shown initially.
         */
        private void initTabHost(View rootView)
        {
            TabHost tabs;

            tabs=(TabHost)rootView.findViewById(R.id.tabHost);
            // setup() must run before tabs are added to a TabHost that is found by id outside a
            // TabActivity.
            tabs.setup();

            TabHost.TabSpec spec=tabs.newTabSpec("tag1");

            spec.setContent(R.id.tab1);
            spec.setIndicator("Устройство");
            tabs.addTab(spec);

            spec=tabs.newTabSpec("tag2");
            spec.setContent(R.id.tab2);
            spec.setIndicator("Карта");
            tabs.addTab(spec);

            spec=tabs.newTabSpec("tag3");
            spec.setContent(R.id.tab3);
            spec.setIndicator("Отчеты");
            tabs.addTab(spec);

            tabs.setCurrentTab(0);
            tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                public void onTabChanged(String tabId) {
                    // Only the map tab, tag2, triggers extra work on a tab change.
                    if (tabId.equals("tag2"))
                    {

                        Log.i("GOOGLEMAP","create map 1"+tabId);
                        setUpMapIfNeeded();
                        Log.i("GOOGLEMAP","create map 2"+tabId);
                    }

                    Log.i("Tabhost ", "onClick tab || "+tabId);
                }
            });

        }
        /**
         * Finds the device views and attaches a click listener to each command button.
         */
        private void initDataDevice(View rootView)
        {


            textViewSpeed = (TextView)rootView.findViewById(R.id.textSpeed);
            textViewCoord = (TextView)rootView.findViewById(R.id.textCoord);
            textViewStatus = (TextView)rootView.findViewById(R.id.textStatus);
            textViewVoltage = (TextView)rootView.findViewById(R.id.textVoltage);
            textTehnicKM = (TextView)rootView.findViewById(R.id.textTehnicKM);
            textFuel = (TextView)rootView.findViewById(R.id.textFuel);
            textViewDateLastCon = (TextView)rootView.findViewById(R.id.textLastConnect);
            textHeadCommand = (TextView)rootView.findViewById(R.id.textHeadCommand);
            btnCommand1 = (Button)rootView.findViewById(R.id.buttonCommand1);
            btnCommand2 = (Button)rootView.findViewById(R.id.buttonCommand2);
            btnCommand3 = (Button)rootView.findViewById(R.id.buttonCommand3);
            btnCommand4 = (Button)rootView.findViewById(R.id.buttonCommand4);
            // getDevice is called at click time, so the command goes to whichever device is
            // current at that moment.
            btnCommand1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Function.addLog("click command 1");
                            sendCommand(1, getDevice().getId());
                    }
                });
            btnCommand2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Function.addLog("click command 2");
                    sendCommand(2, getDevice().getId());
                }
            });
            btnCommand3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Function.addLog("click command 3");
                    sendCommand(3, getDevice().getId());
                }
            });
            btnCommand4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Function.addLog("click command 4");
                    sendCommand(4, getDevice().getId());
                }
            });

        }
        /**
         * Sends a command request with function number 3 to the main server, signed with the
         * session id. For command 2 on device 57 the parameters are "&iddevice=57&idcommand=2".
         * The reply comes back through MainActivity.doResult; an exception from Query is only
         * logged.
         */
        private void sendCommand(int numberCommand, int idDevice)
        {

            json = new cJSON(getString(R.string.server_ip), callBack);
            json.setLink("API/ajax_sendCommand.php");
            json.setMd5(cMain.user.getIdSession());
            try {
                json.Query(3,
                        "&iddevice=" + idDevice + "&idcommand=" + numberCommand);
            } catch (Exception e) {
                Function.addLog( "Ошибка при загрузке GGL " + e.toString());

            }

        }
        /**
         * Reads the device at cMain.idDevice; cMain.user and its device list must be non-null, or
         * this throws.
         */
        private cDevice getDevice()
        {
            return cMain.user.listDevice.getDevice(cMain.idDevice);
        }
        /**
         * Copies the current device's speed, coordinates, status, voltage, last contact, technical
         * km and fuel into the views. It then shows or hides the command buttons and, if the map
         * is ready, updates the markers.
         */
        public void setDataDevice()
        {

            // textViewSpeed is null until onCreateView has run initDataDevice, so an early service
            // redraw changes nothing.
            if (textViewSpeed!=null) {
                Log.i("FRAGMENT"," UPDATE DATA DEVICE");
                textViewSpeed.setText(" " + String.valueOf(getDevice().getSpeed()) + " км/ч");
                textViewCoord.setText(" " + getDevice().getCoordinates());
                textViewStatus.setText(" "+getDevice().getStatusDevice());
                textViewVoltage.setText(" " + String.valueOf(getDevice().getVoltage()) + " В");
                // The colour of the last-connection text shows whether cMain counts the device as
                // connected.
                if (cMain.deviceIsConnected(getDevice()))
                    textViewDateLastCon.setTextColor(getResources().getColor(R.color.deviceConnected));
                else
                    textViewDateLastCon.setTextColor(getResources().getColor(R.color.deviceNotConnected));
                // The same timestamp is formatted twice, time first and then date.
                textViewDateLastCon.setText(" " + Function.getTime(String.valueOf(getDevice().getDateLastConnection())) + " " + Function.getDate(String.valueOf(getDevice().getDateLastConnection())));
                textTehnicKM.setText(" " + String.valueOf(getDevice().getTehnic_km()) + " км");
                // The fuel text may contain HTML markup, which Html.fromHtml parses.
                textFuel.setText(" " + Html.fromHtml(String.valueOf(getDevice().getTextFuel())));
                try {
                        // At least four commands are needed; only the first four are used, and
                        // with fewer all buttons are hidden.
                        if ((getDevice().commands!=null)&&(getDevice().commands.size()>3)) {
                        // The heading is hidden only when all four command names are empty.
                        if (   (getDevice().commands.get(0).getName().equals(""))
                            && (getDevice().commands.get(1).getName().equals(""))
                            && (getDevice().commands.get(2).getName().equals(""))
                            && (getDevice().commands.get(3).getName().equals("")))
                        {
                            textHeadCommand.setVisibility(View.GONE);
                        }else
                        {
                            textHeadCommand.setVisibility(View.VISIBLE);
                        }

                        // Each button with an empty command name is hidden; the others are shown
                        // and labelled with the name.
                        if (getDevice().commands.get(0).getName().equals("")) {
                            btnCommand1.setVisibility(View.GONE);
                        } else btnCommand1.setVisibility(View.VISIBLE);
                        if (getDevice().commands.get(1).getName().equals("")) {
                            btnCommand2.setVisibility(View.GONE);
                        } else btnCommand2.setVisibility(View.VISIBLE);
                        if (getDevice().commands.get(2).getName().equals("")) {
                            btnCommand3.setVisibility(View.GONE);
                        } else btnCommand3.setVisibility(View.VISIBLE);
                        if (getDevice().commands.get(3).getName().equals("")) {
                            btnCommand4.setVisibility(View.GONE);
                        } else btnCommand4.setVisibility(View.VISIBLE);

                        btnCommand1.setText(String.valueOf(getDevice().commands.get(0).getName()));
                        btnCommand2.setText(String.valueOf(getDevice().commands.get(1).getName()));
                        btnCommand3.setText(String.valueOf(getDevice().commands.get(2).getName()));
                        btnCommand4.setText(String.valueOf(getDevice().commands.get(3).getName()));
                    }else
                {
                    textHeadCommand.setVisibility(View.GONE);
                    btnCommand1.setVisibility(View.GONE);
                    btnCommand2.setVisibility(View.GONE);
                    btnCommand3.setVisibility(View.GONE);
                    btnCommand4.setVisibility(View.GONE);
                }
                }catch (Exception er)
                {
                    textHeadCommand.setVisibility(View.GONE);
                    btnCommand1.setVisibility(View.GONE);
                    btnCommand2.setVisibility(View.GONE);
                    btnCommand3.setVisibility(View.GONE);
                    btnCommand4.setVisibility(View.GONE);
                }
                // Marker updates wait for onMapReady to set mMap.
                if (mMap!=null) {

                    setUpMap();

                }
            }

        }
        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            ((MainActivity) activity).onSectionAttached(
                    getArguments().getInt(ARG_SECTION_NUMBER));
        }

        /**
         * Writes the shared index that getDevice and every device view read.
         */
        public void setCurrentDevice(int index)
        {
            Log.i("FRAGMENT ","set device: " + index);
            cMain.idDevice = index;


        }
        /**
         * Set in onMapReady; null until the map is ready.
         */
        private GoogleMap mMap;

        private void setUpMapIfNeeded() {

        }
        /**
         * Has two modes, chosen by the current device's marker. If it is null, markers are created
         * for every device; otherwise existing markers are moved, rotated and given new snippets.
         * onSectionAttached clears all markers, so the first call after a drawer switch creates
         * them.
         */
        private void setUpMap() {
            if(mMap!=null) {

                Log.d("GOOGLEMAP", "SHOW DEVICES");
                if (getDevice().now==null) {
                    Log.i("GOOGLEMAP", "create marker ");
                    for (int i=0;i<cMain.user.listDevice.getListDevice().length;i++)
                    {
                        Log.i("GOOGLEMAP","create next marker: "+i);
                        if (cMain.user.listDevice.getDevice(i)!=null)
                        {
                            cDevice deviceNow = cMain.user.listDevice.getDevice(i);
                            // The arrow marker carries the name as title and the balloon content
                            // as snippet, which the info window adapter renders as HTML.
                            MarkerOptions markerNew = new MarkerOptions().position(new LatLng(deviceNow.getLatitude(), deviceNow.getLongitude())).title(deviceNow.getName());
                            markerNew.snippet(deviceNow.getBalloonContent());
                            Log.i("GOOGLEMAP","add marker: "+i);

                            LatLng mCenterLatLong = new LatLng(deviceNow.getLatitude(), deviceNow.getLongitude());
                            TextView tv = new TextView(getContext());
                            tv.setText(deviceNow.getName());

                            // A second marker at the same spot shows the device name as a bitmap
                            // made by IconGenerator from a blue TextView.
                            IconGenerator iconFactory = new IconGenerator(getContext());

                            tv.setTextColor(Color.BLUE);
                            tv.setPadding(0,0,0,20);

                            iconFactory.setBackground(getResources().getDrawable(R.drawable.defaultbackground));
                            iconFactory.setContentView(tv);
                            Bitmap icon = iconFactory.makeIcon();


                            MarkerOptions markerNewTitle = new MarkerOptions()
                                    .position(mCenterLatLong)
                                    .title(deviceNow.getName()) .icon(BitmapDescriptorFactory.fromBitmap(icon));

                            // The arrow is flat, centered on the point by the 0.5/0.5 anchor and
                            // rotated to the device's heading.
                            markerNew.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrowdirectrect));
                            markerNew.rotation(deviceNow.getRotate());
                            markerNew.anchor(0.5f, 0.5f);
                            markerNew.flat(true);
                            // Only the arrow marker is kept in now, and the update branch uses it.
                            deviceNow.now = mMap.addMarker(markerNew);
                            // The map shows one info window at a time, so after the loop the last
                            // device's window stays open.
                            deviceNow.now.showInfoWindow();
                            mMap.addMarker(markerNewTitle);

                        }else
                        {
                            Log.i("GOOGLEMAP","list device is null: "+i);
                        }
                    }
                }
                else
                {
                    // Moves each existing arrow marker to the new position, heading and snippet;
                    // devices without a marker are skipped.
                    for (int i = 0; i < cMain.user.listDevice.getListDevice().length; i++) {
                        Log.i("GOOGLEMAP","UPDATE PLACE AND INFO: "+i);

                        if (cMain.user.listDevice.getDevice(i)!=null) {
                            cDevice deviceNow = cMain.user.listDevice.getDevice(i);

                            if (deviceNow.now!=null) {
                                deviceNow.now.setPosition(new LatLng(deviceNow.getLatitude(), deviceNow.getLongitude()));
                                deviceNow.now.setSnippet(deviceNow.getBalloonContent());
                                deviceNow.now.setRotation(deviceNow.getRotate());
                                deviceNow.now.showInfoWindow();
                            }

                        }

                    }
                }

            }

        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Stores the map, which setDataDevice, setCamera and drawTrack check before using it.
            mMap = googleMap;
            if (mMap==null)
            {
                Log.i("GOOGLEMAP","create map CREATE");

                if (mMap != null) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    mMap.setMyLocationEnabled(true);


                    infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
                        // Use default InfoWindow frame
                        @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }

                        // Defines the contents of the InfoWindow
                        @Override
                        public View getInfoContents(Marker marker) {
                            try {
                                Log.i("GOOGLEMAP", "GET INFOCONTENT EVENT");
                                if (!marker.getSnippet().equals("")) {
                                    TextView view = new TextView(getActivity());

                                    view.setTextColor(Color.DKGRAY);
                                    Spanned markerTitle = Html.fromHtml(marker.getSnippet());
                                    view.setText(markerTitle, TextView.BufferType.SPANNABLE);


                                    return view;
                                } else return null;
                            }catch (Exception er)
                            {
                                return null;
                            }
                        }
                    };
                    mMap.setInfoWindowAdapter(infoWindowAdapter);

                }

                if (mMap != null) {
                    Log.d("GOOGLEMAP","CREATE MAP");
                    setUpMap();
                    setCamera(12);
                } else {
                    Log.d("GOOGLEMAP","mMap is null");
                }
            }
            else
            {
                // With a map present, the info adapter is installed once, the device markers are
                // drawn and the camera centers at zoom 12.
                Log.d("GOOGLEMAP","mMap IS NOT NULL");
                if (infoWindowAdapter==null)
                {
                    Log.d("GOOGLEMAP","CREATE WINDOWS INFOADAPTER");
                    // getInfoWindow returns null to keep the default frame. getInfoContents puts
                    // the marker's HTML snippet into a dark-gray TextView, or returns null for an
                    // empty snippet so the default contents are shown.
                    infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
                        // Use default InfoWindow frame
                        @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }

                        // Defines the contents of the InfoWindow
                        @Override
                        public View getInfoContents(Marker marker) {
                            try {
                                // A null snippet throws here and is caught, which also falls back
                                // to the default contents.
                                if (!marker.getSnippet().equals("")) {
                                    TextView view = new TextView(getActivity());

                                    view.setTextColor(Color.DKGRAY);
                                    Spanned markerTitle = Html.fromHtml(marker.getSnippet());
                                    view.setText(markerTitle, TextView.BufferType.SPANNABLE);


                                    return view;
                                } else return null;
                            }catch (Exception er)
                            {
                                return null;
                            }
                        }
                    };
                    mMap.setInfoWindowAdapter(infoWindowAdapter);
                }
                if (mMap != null) {
                    Log.d("GOOGLEMAP","GET GOOGLE MAP");
                    // Markers are drawn before the camera moves, so the camera targets the current
                    // device's position.
                    setUpMap();
                    setCamera(12);
                } else {
                    Log.d("GOOGLEMAP","mMap is null");
                }
               }
        }
        /**
         * Centers the map on the current device. A positive newZoom is stored in Zoom and applied;
         * 0 or less keeps the current zoom. For setCamera(17), Zoom becomes 17, the camera jumps
         * to the device and then animates the zoom to 17.
         */
        private void setCamera(int newZoom)
        {
            Log.d("GOOGLEMAP","set Camera");
            try {
                if (mMap != null) {
                    Log.i("GOOGLEMAP", "CREATE CAMERA AND MOVE CENTER");
                    LatLng latLong = new LatLng(getDevice().getLatitude(), getDevice().getLongitude());


                    CameraUpdate cameraUpdate;
                    if (newZoom > 0) {
                        Zoom = newZoom;
                        Log.i("GOOGLEMAP", "SET ZOOM " + Zoom);
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLong, Zoom);
                    } else
                        cameraUpdate = CameraUpdateFactory.newLatLng(latLong);

                    // The instant move centers the map first, and the animation then applies the
                    // zoom from that center.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLong));
                    mMap.animateCamera(cameraUpdate);}
            }catch (Exception er)
            {
                Function.addLog("Error setCamera "+er.toString());
            }
        }
        /**
         * Offers four periods from a resource array, with none preselected (-1), and turns the
         * choice into a date range for loadTrack.
         */
        private  void chooseDates()
        {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.date_dialog_title)
                    .items(R.array.date_dialog_list )
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Dates are formatted as dd.MM.yyyy, and each range runs from 00:00:00
                            // on the first day to 23:59:59 on the last.
                            DateFormat dateFormatDB = new SimpleDateFormat("dd.MM.yyyy");
                            String FromDate = "";
                            String ToDate = "";
                            String FromTime = "00:00:00";
                            String ToTime = "23:59:59";
                            switch (which)
                            {
                                case 0:
                                {
                                    Date today = new Date();
                                    FromDate = dateFormatDB.format(today);
                                    ToDate = dateFormatDB.format(today);

                                    break;
                                }
                                // Yesterday only: both ends use the same day, one before today.
                                case 1:
                                {
                                    Calendar calendarYesterday = Calendar.getInstance();
                                    calendarYesterday.add(Calendar.DATE, -1);
                                    FromDate = dateFormatDB.format(calendarYesterday.getTime());
                                    ToDate = dateFormatDB.format(calendarYesterday.getTime());
                                    break;
                                }
                                // Seven days back through today; case 3 does the same with 30
                                // days.
                                case 2:
                                {
                                    Calendar calendarWeek = Calendar.getInstance();
                                    calendarWeek.add(Calendar.DATE, -7);
                                    Date today = new Date();
                                    ToDate = dateFormatDB.format(today);
                                    FromDate = dateFormatDB.format(calendarWeek.getTime());
                                    break;
                                }
                                case 3:
                                {
                                    Calendar calendarMonth = Calendar.getInstance();
                                    calendarMonth.add(Calendar.DATE, -30);
                                    Date today = new Date();
                                    ToDate = dateFormatDB.format(today);
                                    FromDate = dateFormatDB.format(calendarMonth.getTime());
                               }

                            }
                            // An index outside 0 to 3 leaves both dates empty, so only the times
                            // are sent.
                            Function.addLog("on Selection "+which+" "+text);
                            loadTrack(FromDate+" "+FromTime,ToDate+" "+ToTime);


                            return true;
                        }
                    })

                    .show();
        }
        /**
         * Requests the track with function number 10 from the archive server, using the user's
         * database device id and the two date-time strings, for example
         * "&iddevice=<id>&from=<from>&to=<to>". The reply reaches doResult, which calls drawTrack.
         */
        private void loadTrack( String dateTimeFrom,String dateTimeTo)
        {

            json = new cJSON(getString(R.string.server_ip_archive), callBack);
            json.setLink("API/ajax_getTrack.php");
            json.setMd5(cMain.user.getIdSession());
            // Cleared so no earlier track remains while the new one loads.
            track = null;
            try {
                json.Query(10,
                        "&iddevice=" +cMain.user.getIdDeviceDB()+ "&from="+dateTimeFrom+"&to="+dateTimeTo);
            } catch (Exception e) {
                Function.addLog( "Ошибка при загрузке GGL " + e.toString());

            }
         }
        /**
         * Draws the track only when the map exists and the track has at least one point; otherwise
         * it shows an error toast. Each call makes a new ClusterManager and points the camera-idle
         * and marker-click listeners at it, so clusters are recomputed whenever the camera stops.
         */
        public void drawTrack(cTrack _tracks)
        {
            track = _tracks;
            if ((mMap!=null)&&(track!=null)&&(track.getListPoint().size()>0))
            {

                        PolylineOptions rectOptions = new PolylineOptions().color(getResources().getColor(R.color.trackLine)).width(5);
                        mClusterManager = new ClusterManager<>(getActivity(), mMap);

                        mMap.setOnCameraIdleListener(mClusterManager);
                        mMap.setOnMarkerClickListener(mClusterManager);
                        mClusterManager.setRenderer(new CustomRenderer<Place>(getActivity(), mMap, mClusterManager));


                // Each point becomes a polyline vertex and a Place named by its start date and
                // time, rotated by its direction.
                for (int i = 0; i < track.getListPoint().size(); i++) {
                    rectOptions.add(track.listPoint.get(i).getLatLng());
                    Place place = new Place(track.listPoint.get(i).getDateStart()+" "+track.listPoint.get(i).getTimeStart(), track.listPoint.get(i).getLatLng(),track.listPoint.get(i).getDirect());
                    mClusterManager.addItem(place);
                }
                // The polyline is added once, after every vertex has been collected.
                lineTrack =mMap.addPolyline(rectOptions);

                Toast.makeText(mContext,"Трек отрисован",Toast.LENGTH_SHORT).show();
            }
            else
            { Toast.makeText(mContext,"Ошибка при отрисовке трека",Toast.LENGTH_SHORT).show();}

        }
        /**
         * Takes the drawn track off the map.
         */
        private void removeTrack()
        {
            if (lineTrack!=null)
                lineTrack.remove();
            if(mClusterManager!=null)
            {
                mClusterManager.clearItems();
                // Items are cleared first, then cluster() re-renders, so the point markers also
                // disappear from the map.
                mClusterManager.cluster();
            }

        }
        /**
         * One track point for the cluster manager; name becomes the marker snippet and direct its
         * rotation.
         */
        public class Place implements ClusterItem{

            private final LatLng mPosition;
            private final String name;
            private float direct = 0.0f;
            /**
             * Builds the position from raw coordinates; the other constructor takes a ready
             * LatLng.
             */
            public Place(String name,double lat, double lng,float rotate){
                mPosition = new LatLng(lat, lng);
                this.name=name;
                direct = rotate;
            }
            public Place(String name,LatLng latlng,float rotate){
                mPosition = latlng;
                this.name=name;
                direct = rotate;
            }
            @Override
            public LatLng getPosition() {
                return mPosition;
            }

        }
        class CustomRenderer<T extends ClusterItem> extends DefaultClusterRenderer<Place> {

            public CustomRenderer(Context context, GoogleMap map, ClusterManager<Place> clusterManager) {
                super(context, map, clusterManager);
            }
            @Override
            protected boolean shouldRenderAsCluster(Cluster<Place> cluster) {
                // Groups of four or more points become one cluster marker; three or fewer are
                // drawn separately.
                return cluster.getSize() > 3;

                        }
                @Override
                protected void onBeforeClusterItemRendered(Place place, MarkerOptions markerOptions) {
                    markerOptions.snippet( String.valueOf(place.name));
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrowdirectrect));
                    markerOptions.rotation(place.direct);
                }

                @Override
                protected void onBeforeClusterRendered(Cluster<Place> cluster, MarkerOptions markerOptions) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.defaultbackground));
                    markerOptions.snippet( "");

                }
        }

    }

}
