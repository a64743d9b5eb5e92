/*
 * Runs a single-screen internet radio. It downloads a station list as JSON, shows it in a grid
 * with a favorites grid beside it, and plays the tapped station's stream through a player held in
 * a static field so playback can outlast the activity. onCreate binds the views, restores cached
 * favorites (and the cached station list when offline), wires the buttons and grid listeners, then
 * starts StationLoader, whose onPostExecute fills the shared stations list and its adapter.
 * Tapping a station passes its link to playStation, which prepares the static player and attaches
 * one listener that drives the loading bar and play button. A static SleepTimer counts down on
 * screen and stops playback at zero, while onStop and onBackPressed write favorites, stations,
 * station name, remaining time and the ad counter to storage for the next launch.
 */
package com.welvenia.macedonia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welvenia.macedonia.service.ForegroundService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Allocator;
import unnamed.BaseMediaSource;
import unnamed.DataSourceFactory;
import unnamed.MediaSource;
import unnamed.PlaybackError;
import unnamed.Player;
import unnamed.ProgressiveSource;
import unnamed.ServerUrl;
import unnamed.SimplePlayer;
import unnamed.Station;
import unnamed.StationAdapter;
import unnamed.StationReader;
import unnamed.StationWriter;
import unnamed.Util;

/**
 * Activity holding all of the screen's state. Several fields are static, so playback, the sleep
 * timer, the station list and the current station name persist across activity instances within
 * one process.
 */
public class MainActivity extends AppCompatActivity {

   /**
    * Station list shown in radiosGrid. It is static, so it survives recreation. onDestroy clears
    * it, and both the offline cache load and StationLoader append to it.
    */
   static  ArrayList<Station> stations=new ArrayList<Station>();
    /**
     * Static player made once per process by the static initializer and shared by every activity
     * instance, which is why onCreate checks getPlayWhenReady to restore the play button after
     * recreation.
     */
    public  static Player mediaPlayer;
    // The listener this activity last gave mediaPlayer, removed again before the next one and at
    // destroy.
    Player.Listener playerListener;
    /**
     * Favorites chosen by long press. They are loaded from the "mangfavorites" store in onCreate
     * and written back in onStop, in onBackPressed and on exit. The long-press handler keeps out a
     * second entry with the same link.
     */
    ArrayList<Station> favorites=new ArrayList<Station>();
    /**
     * Wrapper around mediaPlayer, created by the first playStation call. It is null until then,
     * and both the play button and the audio-focus listener check for that.
     */
    public static SimplePlayer player;
    /**
     * Toggle step for favoritesButton: 0 shows the station grid and 1 the favorites grid. It
     * reaches 2 only briefly inside the handler, before being reset to 0.
     */
    int favoritesState=0;
    String stationUrl;
    View pageView,menuPageView, exitPageView;
    GridView radiosGrid,favoritesGrid;
    ProgressBar loadingBar;
    EditText searchInput;
    TextView stationText,radiosLabel,timeText;
    Button sleep20Button,sleep60Button,sleep120Button,sleep90Button,noButton,yesButton,sleep180Button,
            sleep40Button,sleepOffButton;
    ImageView alarmIcon;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so a recreated activity and the sleep timer see the same values. remainingTime holds
     * the last formatted tick, such as "19:59", and is only ever assigned in onTick, so it stays
     * set after the timer ends or is cancelled.
     */
    public static String stationName,remainingTime;
    LinearLayout selectLayout;
    RelativeLayout sleepTimerLayout,exitLayout,rootLayout;
    /**
     * Shared by both grids. Whichever grid was given an adapter last owns it, and the search box
     * filters that list.
     */
    StationAdapter stationAdapter;

    InputMethodManager inputMethodManager ;
    /**
     * Counts station taps from both grids to pace full-screen ads. It is saved under
     * "clickcountFullScreen", so the pacing carries over to the next launch.
     */
    static int fullScreenClickCount =0;


    private AdView bannerAd;
    InterstitialAd fullScreenAd;

    ImageButton selectButton,playButton,favoritesButton, timerButton,clearSearchButton,shareButton,
  rateButton,policyButton,powerButton;

    /**
     * Each sleep button cancels the previous timer before replacing it, so only the newest
     * countdown can stop playback. Being static, the timer keeps ticking after the activity that
     * started it is gone.
     */
    public static SleepTimer sleepTimer;
    // The latest activity created. The static sleepTimer updates its views, not those of the
    // activity that started it.
    static MainActivity screen;
    String nameKey = "txtname";
    private AudioManager audioManager;

    private AudioFocusListener audioFocusListener;
    private boolean hasAudioFocus;
    private boolean audioFocusChanged;
    /**
     * Inserted into the station-list URL between two string resources in the loader call at the
     * end of onCreate.
     */
    String countryQuery="macedonia";
    AudioManager audioManagerRef = null;

    static {
        // Runs once when the class loads, so every activity instance in the process reuses this
        // one player.
        mediaPlayer= Player.Factory.newInstance(1);
    }

    /**
     * Blocking HTTP read, called only from StationLoader's background thread. Each line is
     * appended with "\n". Any exception is printed and swallowed, and whatever was read so far is
     * returned. With no network that is the empty string, which onPostExecute's JSON parse then
     * rejects.
     */
    private String fetchText(String urlText) {
        StringBuilder response  = new StringBuilder();

        try {
            URL url = new URL(urlText);
            URLConnection conn = url.openConnection();
            // try-with-resources closes the reader even when readLine throws partway through the
            // response.
            try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                String line;
                while ((line = rd.readLine()) != null) {
                    response.append(line + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response.toString();
    }


    /**
     * True when an active network exists and is connected or connecting. getActiveNetworkInfo
     * returns null when there is no network, which gives false. The result only triggers warning
     * toasts and picks the offline cache; it never blocks playback.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }




    /**
     * Saves the same state as onStop, then lets the default back handling finish the activity.
     * commit() writes synchronously, so the values are stored before super runs.
     */
    @Override
    public void onBackPressed() {
        StationWriter.save(MainActivity.this, "mangfavorites", favorites);
        StationWriter.save(MainActivity.this, "mangradio2", stations);
        prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The keys are "txtname_KEY" and "txtTime_KEY", which onCreate reads back while the shared
        // player is still playing. Putting a null string removes the key, so a later getString
        // falls back to its default "".
        prefsEditor.putString("txtname" + "_KEY", stationName);
        prefsEditor.putString("txtTime" + "_KEY", remainingTime);
        prefsEditor.putInt("clickcountFullScreen", fullScreenClickCount);
        prefsEditor.commit();
        super.onBackPressed();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateColumnCount();
    }



    /**
     * Fits as many equal columns as the current display width allows and gives both grids the same
     * count, so switching between them keeps the layout.
     */
    private void updateColumnCount() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Resources resources = getResources();
        int gridEntrySize = resources.getDimensionPixelSize(R.dimen.grip_view_entry_size);
        int spacing = resources.getDimensionPixelSize(R.dimen.grip_view_spacing);

        // Each column needs one entry plus one spacing, and one extra spacing is held back at the
        // edge. For example, width 1080, entry 300 and spacing 10 give (1080-10)/(300+10) =
        // 1070/310 = 3 by integer division. Any width below one entry plus two spacings gives 0.
        int numColumns = (width - spacing) / (gridEntrySize + spacing);

        favoritesGrid.setNumColumns(numColumns);
        radiosGrid.setNumColumns(numColumns);

    }

    /**
     * Builds a fresh source chain for the given link and starts it on the shared player, replacing
     * whatever was playing. It must run on the UI thread after the views are bound, because it
     * shows loadingBar and the listener it attaches updates playButton and stationText.
     */
    public void playStation(Context context, String link){

        Uri uri = Uri.parse(link);
        Allocator allocator =  new Allocator(64 * 1024);
        String userAgent = Util.getUserAgent(context, "Radio");
        DataSourceFactory dataSourceFactory = new DataSourceFactory(context, null, userAgent);
        ProgressiveSource progressiveSource = new ProgressiveSource(uri, dataSourceFactory, allocator,16777216);
        MediaSource mediaSource = new MediaSource(progressiveSource);

        // prepare followed by setPlayWhenReady(true) starts playback as soon as the source is
        // ready. The listener below reacts to that state change.
        mediaPlayer.prepare(new BaseMediaSource[]{mediaSource});
        mediaPlayer.setPlayWhenReady(true);

        // A new wrapper is made on each call, always around the same static mediaPlayer, so the
        // play button and the audio focus handler act on the current stream.
        player = new SimplePlayer(mediaPlayer);


        // The bar stays visible until the listener sees either the ready state or an error.
        loadingBar.setVisibility(View.VISIBLE);
        // Removing the previous listener first keeps only one listener from this activity
        // attached. Otherwise every station tap would add another listener, and each would keep
        // updating the views.
        mediaPlayer.removeListener(playerListener);
        playerListener = new Player.Listener() {
            @Override
            public void onPlayWhenReadyCommitted() {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // 4 is the ready state
                if (MainActivity.mediaPlayer.getPlaybackState() == 4) {
                    loadingBar.setVisibility(View.GONE);
                    playButton.setImageResource(R.drawable.buttonpause);
                }

            }

            @Override
            public void onPlayerError(PlaybackError e) {

                // On error the bar hides, the icon goes back to play and the station label is
                // replaced with a message, so the label no longer shows the station name.
                loadingBar.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.buttonplay);
                stationText.setText("Sorry, this station is not broadcasting now!");
            }
        };
        mediaPlayer.addListener(playerListener);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



            // Window features must be requested before setContentView adds content, or the
            // framework throws.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            //Remove notification bar
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Remember that you should never show the action bar if the
            // status bar is hidden, so hide that too if necessary.
            getSupportActionBar().hide();


        setContentView(R.layout.activity_main);
        // Points the shared sleep timer at this instance's views.
        screen = this;
        // Only warns. Setup continues so cached stations and favorites can still be shown.
        if(!isOnline()){

            Toast.makeText(this,
                    "    Cannot access to the stations. \nPlease check your network connection and restart application!",
                    Toast.LENGTH_LONG).show();
        }


         inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        radiosGrid=(GridView)findViewById(R.id.gridviewRadios);
        favoritesGrid=(GridView)findViewById(R.id.gridviewRadiosfavorites);
        loadingBar=(ProgressBar)findViewById(R.id.progressBarRadios);
        searchInput=(EditText)findViewById(R.id.inputSearch);
        stationText=(TextView)findViewById(R.id.textviewStation);
        radiosLabel=(TextView)findViewById(R.id.textviewRadios);
        timeText=(TextView)findViewById(R.id.textviewTime);
        selectLayout=(LinearLayout)findViewById(R.id.LinearSelect);
        rootLayout=(RelativeLayout)findViewById(R.id.RelativeLayout1) ;
        sleepTimerLayout=(RelativeLayout)findViewById(R.id.relativeSleepTimer);
        exitLayout=(RelativeLayout)findViewById(R.id.relativelayoutExit);
        pageView=findViewById(R.id.viewPage);
        menuPageView =findViewById(R.id.viewPageMo);
        exitPageView=findViewById(R.id.viewPageMoExit);

        bannerAd=(AdView)findViewById(R.id.adViewBanner);


        sleep20Button=(Button)findViewById(R.id.buttonSleep20ph);
        sleep40Button=(Button)findViewById(R.id.buttonSleep40ph);
        sleep60Button=(Button)findViewById(R.id.buttonSleep60ph);
        sleep90Button=(Button)findViewById(R.id.buttonSleep90ph);
        sleep120Button=(Button)findViewById(R.id.buttonSleep120ph);
        sleep180Button=(Button)findViewById(R.id.buttonSleep180ph);

        noButton=(Button)findViewById(R.id.buttonNo);
        yesButton=(Button)findViewById(R.id.buttonYes);
        sleepOffButton=(Button)findViewById(R.id.buttonSleepOff);

        playButton=(ImageButton) findViewById(R.id.buttonPlay);
        selectButton=(ImageButton)findViewById(R.id.imgbuttonSelect);
        timerButton=(ImageButton)findViewById(R.id.buttonTimer);
        clearSearchButton=(ImageButton)findViewById(R.id.imageButtonDelete);
        shareButton=(ImageButton)findViewById(R.id.imagebuttonShare);
        rateButton=(ImageButton)findViewById(R.id.imagebuttonRate);
        policyButton=(ImageButton)findViewById(R.id.imagebuttonPolicy);
        favoritesButton=(ImageButton)findViewById(R.id.imgbuttonfavorites);
        powerButton=(ImageButton)findViewById(R.id.imgbuttonPower);
        alarmIcon=(ImageView)findViewById(R.id.imgviewAlarmClock);

        // A null result means nothing was saved under this key. The load is repeated to get the
        // list that is appended.
        if(StationReader.load(this,"mangfavorites")!=null){
            favorites.addAll(StationReader.load(this, "mangfavorites"));

        }

        // The cached station list is used only when offline. When online, the grid stays empty
        // until StationLoader's result arrives.
        if (StationReader.load(this, "mangradio2") != null & !isOnline()) {
            stations.addAll(StationReader.load(this, "mangradio2"));
            stationAdapter = new StationAdapter(getApplicationContext(), R.layout.item_gridview, stations);
            radiosGrid.setAdapter(stationAdapter);
        }

        AdRequest  adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);

        prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Restores the ad pacing from the last save, or 0 on the first run.
        fullScreenClickCount =prefs.getInt("clickcountFullScreen",0);

        // One intent is reused by the handlers below. Each handler sets its start or stop action
        // right before startService, so the latest action set is the one sent.
        final Intent serviceIntent = new Intent(this, ForegroundService.class);
// The sleep buttons share one pattern: cancel any running timer, start a new one, show the
// countdown, close the timer panel and its backdrops, and confirm with a toast. The duration is
// minutes*60000-1000 ms, ticking every 1000 ms; for 20 minutes that is 1,199,000 ms.
sleep20Button.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {

        // Both branches start the timer and update the same views. This branch also cancels the
        // old timer first, so its onFinish can no longer stop playback.
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = new SleepTimer(20*60000-1000,1000);
            timeText.setVisibility(View.VISIBLE);
            sleepTimer.start();
            sleepTimerLayout.setVisibility(View.GONE);
            alarmIcon.setVisibility(View.GONE);
            menuPageView.setVisibility(View.GONE);
            pageView.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, "Radio will stop after 20 minutes", Toast.LENGTH_SHORT).show();
            return;
        } else {

            sleepTimer = new SleepTimer(20*60000-1000,1000);

        }

        timeText.setVisibility(View.VISIBLE);
        sleepTimer.start();
        sleepTimerLayout.setVisibility(View.GONE);
        alarmIcon.setVisibility(View.GONE);
        menuPageView.setVisibility(View.GONE);
        pageView.setVisibility(View.GONE);
        Toast.makeText(MainActivity.this, "Radio will stop after 20 minutes", Toast.LENGTH_SHORT).show();

    }
});

        // Same flow as the 20-minute button, with 40*60000-1000 = 2,399,000 ms.
        sleep40Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (sleepTimer != null) {
                    sleepTimer.cancel();
                    sleepTimer = new SleepTimer(40*60000-1000,1000);
                    timeText.setVisibility(View.VISIBLE);
                    sleepTimer.start();
                    sleepTimerLayout.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Radio will stop after 40 minutes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    sleepTimer = new SleepTimer(40*60000-1000,1000);

                }

                timeText.setVisibility(View.VISIBLE);
                sleepTimer.start();
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                menuPageView.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Radio will stop after 40 minutes", Toast.LENGTH_SHORT).show();

            }
        });

        // Same flow, with 60*60000-1000 = 3,599,000 ms.
        sleep60Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                    sleepTimer = new SleepTimer(60*60000-1000,1000);
                    timeText.setVisibility(View.VISIBLE);
                    sleepTimer.start();
                    sleepTimerLayout.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Radio will stop after 60 minutes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    sleepTimer = new SleepTimer(60*60000-1000,1000);

                }

                timeText.setVisibility(View.VISIBLE);
                sleepTimer.start();
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                menuPageView.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Radio will stop after 60 minutes", Toast.LENGTH_SHORT).show();

            }
        });

        // Same flow, with 90*60000-1000 = 5,399,000 ms.
        sleep90Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (sleepTimer != null) {
                    sleepTimer.cancel();
                    sleepTimer = new SleepTimer(90*60000-1000,1000);
                    timeText.setVisibility(View.VISIBLE);
                    sleepTimer.start();
                    sleepTimerLayout.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Radio will stop after 90 minutes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    sleepTimer = new SleepTimer(90*60000-1000,1000);

                }

                timeText.setVisibility(View.VISIBLE);
                sleepTimer.start();
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                menuPageView.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Radio will stop after 90 minutes", Toast.LENGTH_SHORT).show();

            }
        });

        // Same flow, with 120*60000-1000 = 7,199,000 ms.
        sleep120Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                    sleepTimer = new SleepTimer(120*60000-1000,1000);
                    timeText.setVisibility(View.VISIBLE);
                    sleepTimer.start();
                    sleepTimerLayout.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Radio will stop after 120 minutes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    sleepTimer = new SleepTimer(120*60000-1000,1000);

                }

                timeText.setVisibility(View.VISIBLE);
                sleepTimer.start();
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                menuPageView.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Radio will stop after 120 minutes", Toast.LENGTH_SHORT).show();

            }
        });

        // Same flow, with 180*60000-1000 = 10,799,000 ms.
        sleep180Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sleepTimer != null) {
                    sleepTimer.cancel();
                    sleepTimer = new SleepTimer(180*60000-1000,1000);
                    timeText.setVisibility(View.VISIBLE);
                    sleepTimer.start();
                    sleepTimerLayout.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);
                    Toast.makeText(MainActivity.this, "Radio will stop after 180 minutes", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    sleepTimer = new SleepTimer(180*60000-1000,1000);

                }

                timeText.setVisibility(View.VISIBLE);
                sleepTimer.start();
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                menuPageView.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Radio will stop after 180 minutes", Toast.LENGTH_SHORT).show();

            }
        });

        // Does nothing if no timer was ever created. Otherwise it cancels the countdown but leaves
        // sleepTimer non-null and remainingTime holding the last tick, which onStop still saves.
        sleepOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepTimer != null) {
                    sleepTimer.cancel();
               //Turn off the timer countdown
                 timeText.setVisibility(View.GONE);
                sleepTimerLayout.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                    menuPageView.setVisibility(View.GONE);
                    pageView.setVisibility(View.GONE);

                    Toast.makeText(MainActivity.this, "Timer turns off!", Toast.LENGTH_SHORT).show();


                }
            }
        });


        // Get the Audio Manager

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Focus is requested once per onCreate. After that, the listener only reacts to later
        // focus changes.
        audioFocusListener = new AudioFocusListener();

        // Request audio focus for playback

        int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // hasAudioFocus records the outcome. Any other result code leaves it at its default of
        // false.
        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:

                hasAudioFocus = false;
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:

                hasAudioFocus = true;
                break;

        }




// Tapping the search box shows the cursor and the clear button. The clear button hides itself
// again when pressed.
searchInput.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View v) {

        searchInput.setCursorVisible(true);
        clearSearchButton.setVisibility(View.VISIBLE);
    }
});
        // Search stations
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                searchInput.setCursorVisible(true);

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Filtering needs an adapter, so typing before the first list arrives does
                // nothing. If stationAdapter currently belongs to the favorites grid, the
                // favorites list is the one filtered.
                if (stations.size()>0 && stationAdapter!=null) {

                    // The text is lower-cased with the device locale before being handed to the
                    // adapter's filter.
                    String text = searchInput.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    stationAdapter.filter(text);

                }

            }
        });

        // Clear search input box and close soft keyboard
        clearSearchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // setText("") also fires onTextChanged, which filters with an empty string.
                searchInput.setText("");
                searchInput.setCursorVisible(false);
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                clearSearchButton.setVisibility(View.GONE);
            }
        });

        //Background radio need this for set play button image and information text
        if (mediaPlayer.getPlayWhenReady()) {

            // The static player kept playing while the activity was away, so the UI is rebuilt
            // from the name and time that onStop saved, and a missing key shows as "". The alarm
            // icon appears only if a timer has ticked in this process, because remainingTime is
            // static.
            playButton.setImageResource(R.drawable.buttonpause);
            prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
            stationText.setText(prefs.getString("txtname" + "_KEY", ""));
            stationText.setSelected(true);
            timeText.setText(prefs.getString("txtTime" + "_KEY", ""));
            if (remainingTime!= null) {

                alarmIcon.setVisibility(View.VISIBLE);
            }
        }

        // Hidden at start. playStation shows it again while a stream loads.
        loadingBar.setVisibility(View.GONE);



// Toggles the current stream and sends the matching action to the foreground service: pausing
// sends the stop action and starting sends the start action. The static
// ForegroundService.isForeground flag is set together with each action, before startService is
// called.
playButton.setOnClickListener(new OnClickListener() {
    @Override
    public void onClick(View v) {

        // player stays null until a station is tapped, so pressing play before that only prompts
        // for a choice.
        if(player!=null) {
            if (player.isPlaying()) {
                player.pause();
                    playButton.setImageResource(R.drawable.buttonplay);
                    stationText.setSelected(false);
                    serviceIntent.setAction("com.sampleapp.foregroundservice.action.stopforeground");
                    ForegroundService.isForeground = false;
                    startService(serviceIntent);

            } else {

                player.start();
                    playButton.setImageResource(R.drawable.buttonpause);
                    stationText.setSelected(true);
                    serviceIntent.setAction("com.sampleapp.foregroundservice.action.startforeground");
                    ForegroundService.isForeground = true;
                    startService(serviceIntent);

            }
        }else {
            Toast.makeText(MainActivity.this, "Please choose one channel!", Toast.LENGTH_SHORT).show();
        }
    }
});


        // Opens the menu panel, with pageView as a backdrop that catches taps.
        selectButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLayout.setVisibility(View.VISIBLE);
                pageView.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the page view outside the menu closes the menu

        pageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);

            }
        });

        // Swaps the menu panel for the sleep timer panel, with menuPageView as its backdrop.
        // pageView stays visible until a sleep button or a backdrop tap hides it.
        timerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuPageView.setVisibility(View.VISIBLE);
                selectLayout.setVisibility(View.GONE);
                sleepTimerLayout.setVisibility(View.VISIBLE);



            }
        });

        // Tapping this backdrop closes every panel it can sit behind (sleep timer, exit
        // confirmation and menu) plus the menu backdrop.
        menuPageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuPageView.setVisibility(View.GONE);
                sleepTimerLayout.setVisibility(View.GONE);
                exitLayout.setVisibility(View.GONE);
                selectLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);


            }
        });

        rateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tries the store app's market: scheme first. If no activity handles it,
                // startActivity throws ActivityNotFoundException and the store's web page opens
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                selectLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offers a plain-text message containing the app's store link through the system
                // chooser, then closes the menu.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "I want to share this app with you. It can be downloaded here\n" +
                        "http://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Your Subject here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share"));

                selectLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);

            }
        });

        policyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu closes before the dialog opens. The Ok button only dismisses the
                // dialog.
                selectLayout.setVisibility(View.GONE);
                pageView.setVisibility(View.GONE);

                // Dialog Builder
                AlertDialog policyDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Privacy Policy")
                        .setMessage(R.string.privacy_policy)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // getButton returns the button only after show() has built the dialog, so the
                // color is set afterwards.
                policyDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        powerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the exit confirmation and its backdrop. Yes exits the app; no hides both
                // again.
                exitPageView.setVisibility(View.VISIBLE);


                exitLayout.setVisibility(View.VISIBLE);
            }
        });





        yesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells the foreground service to stop before the process ends.
                serviceIntent.setAction("com.sampleapp.foregroundservice.action.stopforeground");
                ForegroundService.isForeground = false;
                startService(serviceIntent);
                // Favorites are written here because System.exit(0) ends the process right after
                // finish(), before any later lifecycle callback can save.
                StationWriter.save(MainActivity.this, "mangfavorites", favorites);
                finish();
                System.exit(0);

            }
        });

        noButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                exitLayout.setVisibility(View.GONE);
                exitPageView.setVisibility(View.GONE);

            }
        });

// Plays the tapped station. The offline check only warns, and playback is still attempted. Each
// tap also reloads the banner and advances the shared ad counter.
radiosGrid.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parentView, View view,
                                    int position, long id) {
        if (!isOnline()) {

            Toast.makeText(MainActivity.this,
                    "    Cannot access to the stations. \nPlease check your network connection and restart application!",
                    Toast.LENGTH_LONG).show();
        }

                    // The station comes from the grid's adapter, not directly from the stations
                    // list.
                    Station station = (Station) parentView
                            .getItemAtPosition(position);

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);

                // The ad counter is shared with the favorites grid. Taps 1 and 2 bring it to 1 and
                // 2. At 2 it jumps to 3 and an ad is requested. Taps then bring it to 4, 5 and 6,
                // and at 6 it drops back to 3 and another ad is requested. So an ad follows the
                // second tap and then every third tap, and the saved value is always 0, 1, 3, 4 or
                // 5.
                fullScreenClickCount++;
                if (fullScreenClickCount == 2) {
                    fullScreenClickCount = 3;

                    fullScreenAd = new InterstitialAd(MainActivity.this);
                    fullScreenAd.setAdUnitId(getString(R.string.ad_fullscreen));

                    // Create ad request.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    fullScreenAd.loadAd(adRequest2);

                    // The ad is shown only once loading completes. A failed load shows nothing and
                    // playback goes ahead.
                    fullScreenAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (fullScreenAd.isLoaded()) {
                                fullScreenAd.show();
                            }


                        }
                    });
                }

                // Second trigger of the cycle: resetting to 3 puts the next ad three taps later.
                if (fullScreenClickCount == 6) {
                    fullScreenClickCount = 3;
                    fullScreenAd = new InterstitialAd(MainActivity.this);
                    fullScreenAd.setAdUnitId(getString(R.string.ad_fullscreen));

                    // Create ad request.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    fullScreenAd.loadAd(adRequest2);

                    fullScreenAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (fullScreenAd.isLoaded()) {
                                fullScreenAd.show();
                            }
                        }
                    });
                }

                    // The foreground service is started before playStation. stationName is static,
                    // so a recreated activity and onStop can read it.
                    serviceIntent.setAction("com.sampleapp.foregroundservice.action.startforeground");
                    ForegroundService.isForeground = true;
                    startService(serviceIntent);
                    stationUrl = station.link;
                    stationName = station.name;




                    // Replaces any current stream with this station's link.
                    playStation(MainActivity.this, stationUrl);
                    stationText.setText(stationName);
                    stationText.setSelected(true);


            }
        });


        // Adds the pressed station to favorites unless an entry with the same link is already
        // there.
        radiosGrid.setOnItemLongClickListener(new OnItemLongClickListener() {
           // A field of this listener rather than a local. It is reset to false before returning
           // whenever a duplicate is found, so each long press starts with false.
           Boolean found=false;
            @Override
            public boolean onItemLongClick(AdapterView<?> parentView, View view, int position,
                                           long id) {
                Station station = (Station) parentView
                        .getItemAtPosition(position);

                    String link =station.link;

            if(favorites.size()!=0){

                // Every favorite is compared by its link string. A match shows a toast and skips
                // the add.
                for(int i=0;i<favorites.size();i++){

                    if(link.equals(favorites.get(i).link)){
                            found=true;

                        Toast.makeText(MainActivity.this, "Added to your favorite list before!", Toast.LENGTH_SHORT).show();
                    }

                }
                if(found){
                    found=false;
                    return false;
                }
            }

                // Only the list changes; no adapter is refreshed here. The favorites grid gets a
                // new adapter the next time the favorites button shows it.
                favorites.add(station);

                Toast.makeText(getApplicationContext(), "Added to your favorite list successfully!",
                        Toast.LENGTH_SHORT).show();

                // Returning false reports the long press as not consumed.
                return false;
            }

        });
        // Same flow as the station grid: warn if offline, reload the banner, advance the shared ad
        // counter, start the service, then play the tapped favorite.
        favoritesGrid.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parentView, View view,
                                    int position, long id) {
                if (!isOnline()) {

                    Toast.makeText(MainActivity.this,
                            "    Cannot access to the stations. \nPlease check your network connection and restart application!",
                            Toast.LENGTH_LONG).show();
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);

                // Same pacing as the station grid, with the same counter, so taps on either grid
                // count toward one cycle.
                fullScreenClickCount++;
                if (fullScreenClickCount == 2) {
                    fullScreenClickCount = 3; // Set counter base value to 3

                    fullScreenAd = new InterstitialAd(MainActivity.this);
                    fullScreenAd.setAdUnitId(getString(R.string.ad_fullscreen));

                    // Create ad request.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    fullScreenAd.loadAd(adRequest2);

                    fullScreenAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (fullScreenAd.isLoaded()) {
                                fullScreenAd.show();
                            }


                        }
                    });
                }

                if (fullScreenClickCount == 6) {
                    fullScreenClickCount = 3; // Set counter base value back to 3

                    fullScreenAd = new InterstitialAd(MainActivity.this);
                    fullScreenAd.setAdUnitId(getString(R.string.ad_fullscreen));

                    // Create ad request.
                    AdRequest adRequest2 = new AdRequest.Builder().build();
                    fullScreenAd.loadAd(adRequest2);

                    // Set the ad listener.
                    fullScreenAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (fullScreenAd.isLoaded()) {
                                fullScreenAd.show();
                            }
                        }
                    });
                }

                serviceIntent.setAction("com.sampleapp.foregroundservice.action.startforeground");
                ForegroundService.isForeground = true;
                startService(serviceIntent);
                Station station = (Station) parentView
                        .getItemAtPosition(position);

                stationUrl = station.link;
                stationName = station.name;



                playStation(MainActivity.this,stationUrl);

                stationText.setText(stationName);
                stationText.setSelected(true);
            }
        });

        // Removes the pressed favorite and rebuilds the favorites adapter so the grid redraws
        // without it.
        favoritesGrid.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parentView, View view, int position,
                                           long id) {

                Station station = (Station) parentView
                        .getItemAtPosition(position);
                // List.remove(Object) removes the first element that Station's equals matches, and
                // does nothing if none matches.
                favorites.remove(station);

                Toast.makeText(MainActivity.this, "Remove from favorites successfully!", Toast.LENGTH_SHORT).show();
                // Reassigning stationAdapter here also makes the search box filter favorites from
                // now on.
                stationAdapter = new StationAdapter(getApplicationContext(), R.layout.item_gridview, favorites);
                favoritesGrid.setAdapter(stationAdapter);


                return false;
            }

        });

// Press 1 takes the state from 0 to 1 and slides the favorites grid in. Press 2 takes it from 1 to
// 2, and the second block resets it to 0 and slides the station grid back with a new adapter.
// After the increment the state is always 1 or 2, so exactly one block runs per press.
favoritesButton.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {

        favoritesState=favoritesState+1;
        if (favoritesState==1){

            stationAdapter = new StationAdapter(getApplicationContext(), R.layout.item_gridview, favorites);
            favoritesGrid.setAdapter(stationAdapter);
            radiosGrid.setVisibility(View.GONE);
            Animation animSlideRight = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.slide_right_to_left);
            favoritesGrid.setVisibility(View.VISIBLE);
            favoritesGrid.startAnimation(animSlideRight);
            // An empty favorites list gets a hint on how to add entries.
            if(favorites.size()==0){
                Toast.makeText(MainActivity.this, "Press and hold the station to add to favorite list!", Toast.LENGTH_SHORT).show();
            }
            favoritesButton.setImageResource(R.drawable.favorite);
        }



        if (favoritesState==2){

            favoritesState=0;
            favoritesGrid.setVisibility(View.GONE);
            Animation animSlideLeft = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.slide_left_to_right);
            radiosGrid.setVisibility(View.VISIBLE);
            radiosGrid.startAnimation(animSlideLeft);
            // A new adapter over stations takes back stationAdapter, so search filters stations
            // again.
            stationAdapter = new StationAdapter(getApplicationContext(), R.layout.item_gridview, stations);
            radiosGrid.setAdapter(stationAdapter);
            favoritesButton.setImageResource(R.drawable.favouritewhite);

        }


    }
});


        // Load stations asynchronously
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Called from onCreate, which is already on the UI thread, so runOnUiThread runs
                // this at once, and AsyncTask.execute must be called on that thread. The URL is
                // joined from fixed parts in the order shown, with countryQuery near the end.
                new StationLoader().execute(ServerUrl.host + StationAdapter.path + ForegroundService.urlPart
                        + StationReader.query + StationWriter.suffix + getString(R.string.chin1)
                        + countryQuery + getString(R.string.hai));

            }
        });

    }


    /**
     * Downloads the station list off the UI thread. Back on the UI thread, it turns the JSON array
     * into Station objects appended to the shared stations list.
     */
    class StationLoader extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            return fetchText(urls[0]);
        }

        @Override
        protected void onPostExecute(String stationJsonData) {

            try {
                // An empty or non-JSON response, as fetchText returns on failure, throws here and
                // is caught below, leaving stations and the grid unchanged.
                JSONArray radios = new JSONArray(stationJsonData);
                for (int i = 0; i < radios.length(); i++) {
                    // name, link, location and bitrate are required. If any is missing, getString
                    // throws, which ends the loop and skips the adapter update, although stations
                    // appended before it stay in the list.
                    JSONObject radioJSONObject = radios.getJSONObject(i);
                    Station station = new Station();
                    station.name = radioJSONObject.getString("name");
                    station.link = radioJSONObject.getString("link");
                    station.location = radioJSONObject.getString("location");
                    station.bitrate = radioJSONObject.getString("bitrate");

                    // Replace null or unspecified image urls with tunein's default
                    if (radioJSONObject.has("pic")) {
                        // When the object has no "pic" key, logo keeps whatever value Station
                        // starts with.
                        station.logo = radioJSONObject.getString("pic").equals("") | radioJSONObject.getString("pic").equals("null") ? "http://cdn-radiotime-logos.tunein.com/s0q.png" : radioJSONObject.getString("pic");
                    }

                    stations.add(station);
                }

                // A new adapter is built each time, and it also becomes the target of the search
                // box.
                stationAdapter = new StationAdapter(getApplicationContext(), R.layout.item_gridview, stations);
                radiosGrid.setAdapter(stationAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Countdown that stops playback when it ends. sleepTimer is static, so the timer outlives the
     * activity that started it, and it shows on the current one through screen.
     */
    public class SleepTimer extends CountDownTimer  {

        /**
         * time is the total countdown in ms and interval is the tick period. The sleep buttons
         * pass minutes*60000-1000 and 1000.
         */
        public SleepTimer(long time, long interval) {
            super(time, interval);
        }

        @Override
        public void onFinish() {

            // The intent and the toast use the activity that created this timer
            // (MainActivity.this), while the views come from screen, the newest activity.
            Intent intent = new Intent(MainActivity.this, ForegroundService.class);
            // Stopping the shared player ends playback even if the activity that set the timer is
            // gone.
            mediaPlayer.stop();
            screen.playButton.setImageResource(R.drawable.buttonplay);
            intent.setAction("com.sampleapp.foregroundservice.action.stopforeground");
            ForegroundService.isForeground = false;
            startService(intent);

            screen.timeText.setVisibility(View.GONE);
            screen.alarmIcon.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, "Turn off the radio", Toast.LENGTH_SHORT).show();

        }

        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onTick(long millisUntilFinished) {



          // Formats the time left as minutes and seconds, each padded to at least two digits. For
          // the first tick of the 20-minute timer, 1,199,000 ms: toMinutes gives 19, the
          // subtracted hour term is 0, and the seconds are 1199 - 19*60 = 59, giving "19:59".
          remainingTime=  String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MICROSECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            System.out.println(remainingTime);

            // Written to the newest activity's label, and kept in the static remainingTime for
            // onStop to save.
            screen.timeText.setText(remainingTime);

        }
    }


    /**
     * Pauses playback only on a temporary focus loss. Gaining focus does not resume playback, and
     * other changes, such as a permanent loss or ducking, match no case in the switch.
     */
    class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        private AudioFocusListener() {
        }

        @Override
        public void onAudioFocusChange(int focusShange) {
            // Set on every focus change, before the null check on player.
            audioFocusChanged = true;
            if(player!=null) {
                switch (focusShange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;

                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // Pause playback
                        if (player.isPlaying()) {
                            player.pause();
                            // Keeps the play button in step with the paused stream.
                            playButton.setImageResource(R.drawable.buttonplay);
                        }
                        break;
                }

            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();

        if (bannerAd != null) {
           bannerAd.resume();
        }

        updateColumnCount();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onStop(){

        StationWriter.save(MainActivity.this, "mangfavorites", favorites);
        StationWriter.save(MainActivity.this, "mangradio2", stations);
        prefs = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString("txtname" + "_KEY", stationName);
        prefsEditor.putString("txtTime" + "_KEY", remainingTime);
        prefsEditor.putInt("clickcountFullScreen", fullScreenClickCount);
        prefsEditor.commit();
        super.onStop();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (bannerAd != null) {
               bannerAd.destroy();
        }
        // stations is static and outlives this activity. It is cleared once the activity is gone
        // because the next onCreate appends either the cached list or the downloaded one, and
        // without clearing the grid would list every station twice.
        stations.clear();
        // The static player outlives this activity, so removing the listener here stops callbacks
        // into this instance's views.
        mediaPlayer.removeListener(playerListener);
        super.onDestroy();
    }


}
