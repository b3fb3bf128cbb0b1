/*
 * Records the microphone to a raw 16-bit PCM file, loads it back into memory and plays it through
 * VoiceProcessor at a rate chosen by a voice preset, optionally over a background sound from
 * MediaPlayer, while a MediaRecorder captures the microphone to recordingdata.mp3. Control runs
 * from onClick through RecordTask (capture loop), LoadPcmTask (file to pcmSamples), startEffect or
 * PlayEffectTask, processVoice and VoiceProcessTask, and the timers those tasks start. The
 * activity shares its public fields, and VoiceProcessor's static active flag and audioTrack, with
 * the callbacks and processing classes. The save button turns the results into a file whose name
 * encodes timestamp, voice, effect and duration. When started with the Activityflag extra,
 * onCreate parses such a name and plays that recording back without a new capture.
 */
package com.dalnenex.callvoicechanger.AppContent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import callbacks.CallEffectTimer;
import callbacks.CallPlaybackRunnable;
import callbacks.CallPlaybackTimer;
import callbacks.EffectTimer;
import callbacks.GenderSeekBarListener;
import callbacks.PlaybackTimer;
import callbacks.SlideDownAnimationListener;
import callbacks.SpeedSeekBarListener;

import com.dalnenex.callvoicechanger.R;
import com.dalnenex.callvoicechanger.SplashExit.activities.ShareActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import processing.VoiceProcessor;

import storage.FileCopier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {


    /**
     * Range 0..100 from onCreate; the voice presets set it together with genderSeekBar.
     */
    public SeekBar speedSeekBar;
    public Animation slideUpAnim;
    /**
     * Carries the SlideDownAnimationListener attached in onCreate; hideCustomLayout and
     * resetButtonsAndHide play it on customLayout.
     */
    public Animation slideDownAnim;
    /**
     * Panel of background-sound buttons; while it is visible, back only closes it.
     */
    public LinearLayout customLayout;

    public RelativeLayout mainListenerLayout;


    /**
     * Each voice has a normal button and a play button; after selectEffectButton runs, one of each
     * pair is visible.
     */
    public ImageView oldPersonButton;
    public ImageView turtleButton;
    public ImageView ladyButton;
    public ImageView littleBoyButton;
    public ImageView littleGirlButton;
    public ImageView rabbitButton;
    public ImageView echoButton;
    public ImageView snailButton;
    public ImageView ghostVoiceButton;
    public ImageView robotButton;
    public ImageView beeButton;
    public ImageView giantButton;
    /**
     * Hidden while a capture runs and shown again when it ends.
     */
    public ImageView saveButton;

    public ImageView oldPersonPlayButton;
    public ImageView turtlePlayButton;
    public ImageView echoPlayButton;
    public ImageView ladyPlayButton;
    public ImageView littleBoyPlayButton;
    public ImageView littleGirlPlayButton;
    public ImageView rabbitPlayButton;
    public ImageView snailPlayButton;
    public ImageView ghostVoicePlayButton;
    public ImageView robotPlayButton;
    public ImageView beePlayButton;
    public ImageView giantPlayButton;


    public ImageView backButton;
    public LinearLayout allSeekBarLayout;
    public SeekBar genderSeekBar;

    /**
     * Checked starts a capture and unchecked ends it; faded and disabled in call mode.
     */
    public ToggleButton recordToggle;
    public ToggleButton lightToggle;
    /**
     * Shows capture time while recording, or the saved duration as mm:ss text in call mode.
     */
    public Chronometer chronometer = null;

    public ImageView moreEffectsButton;
    /**
     * Set to this activity in onCreate; used as the Toast context and for the isFinishing check in
     * LoadPcmTask.
     */
    public static Activity instance;

    /**
     * Preset index 0..11 stored by startEffect; PlayEffectTask maps it back to the same rate, e.g.
     * 6 to 16000, when it restarts processing.
     */
    public int effectIndex;

    /**
     * Effect panel buttons; deselectEffectButton swaps the chosen sound's normal button for its
     * play button.
     */
    public ImageView bubbleButton;
    public ImageView fireButton;
    public ImageView rainButton;
    public ImageView evilButton;
    public ImageView insectButton;
    public ImageView ghostButton;
    public ImageView cheersButton;
    public ImageView fluteButton;

    public ImageView bubblePlayButton;
    public ImageView firePlayButton;
    public ImageView rainPlayButton;
    public ImageView evilPlayButton;
    public ImageView insectPlayButton;
    public ImageView ghostPlayButton;
    public ImageView cheersPlayButton;
    public ImageView flutePlayButton;


    /**
     * Effect name parsed from the file name in call mode and handed to PlayEffectTask.
     */
    public String effectFromFile;
    /**
     * Voice applied by LoadPcmTask in call mode; replaced by the second field of the file name.
     */
    public String voiceName = "oldperson";
    /**
     * From the Activityflag extra; picks the call branches in the tasks and handlers. Cleared when
     * a new capture starts and by the back handler.
     */
    public boolean fromCallIntent = false;
    /**
     * Timer length in ms, recomputed from VoiceProcessor.durationSeconds before each timer starts.
     */
    public long delayMs = 0L;

    /**
     * Effect name written into the saved file name. resetEffectButtons sets it to null, and string
     * concatenation then writes "null", which onCreate reads back as no effect.
     */
    public String currentEffect;
    /**
     * Background-sound timer, a CallEffectTimer or EffectTimer; cancelled before a new one starts
     * and when effect playback stops.
     */
    public CountDownTimer callEffectTimer = null;
    public String tag = "MainActivity";

    /**
     * Voice playback timer, a PlaybackTimer or CallPlaybackTimer; cancelled before each new
     * processing run.
     */
    public CountDownTimer playbackTimer = null;
    /**
     * Non-null once a capture has started; recordAudio stops it at the end but keeps the
     * reference, so handlers test it to mean a recording exists. Only the next capture or
     * releaseResources releases it.
     */
    public AudioRecord audioRecord = null;

    /**
     * Samples loaded by LoadPcmTask; one slot longer than sampleCount, so the last slot stays 0.
     */
    public short[] pcmSamples;
    /**
     * Number of 16-bit samples, file length in bytes divided by bytesPerSample, e.g. 22050 bytes
     * gives 11025.
     */
    public int sampleCount;
    /**
     * Duration in ms, parsed from the file name in call mode or copied from recordedMs on
     * save.
     */
    public long recordedDurationMs;
    /**
     * Set to 2 in both LoadPcmTask branches, matching the two-byte samples recordAudio writes.
     */
    public int bytesPerSample;
    /**
     * TempFile directory, where recordAudio writes each capture.
     */
    public File tempDir;

    /**
     * PCM file LoadPcmTask reads, under pcmFile in call mode or under TempFile otherwise.
     */
    public File pcmFile;
    /**
     * First field of the call-mode file name, used as the pcm file's base name; cleared to empty
     * if reading that file fails.
     */
    public String recordingTimestamp = "";
    /**
     * yyyyMMdd_HHmmss name of the latest capture; LoadPcmTask reads, and the save handler copies,
     * TempFile/<fileBaseName>.pcm.
     */
    public String fileBaseName = "";
    /**
     * Length of the last capture in ms as measured by recordAudio; reset to 0 when a capture
     * starts and set to 1005 in call mode. The save handler needs more than 1000.
     */
    public int recordedMs = 0;

    /**
     * True while no capture runs: before the first one and once the capture loop has ended; the
     * save handler and the back handler both read it.
     */
    public boolean stopped = true;
    /**
     * Set by call mode in onCreate and by LoadPcmTask after a fresh capture; the save handler only
     * writes while it is true.
     */
    public boolean needsSave = false;


    /**
     * Name of the last background sound started; the play-button handlers replay only when it
     * matches their own sound.
     */
    public String playingEffect = "";
    /**
     * Background-sound player. onCreate gives it an empty player so the effect handlers' non-null
     * checks pass before any sound has played.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Value given to processVoice, which stores it as the processor's sampleRate; the presets
     * range from 5100 to 47000.
     */
    public int effectTimeMs;
    /**
     * Set by each effect-button tap; PlayEffectTask and startEffect clear it after restarting
     * processing. While it is set, startEffect leaves effectIndex unchanged.
     */
    public boolean pendingEffectSwitch = false;


    /**
     * Set when a capture starts; the LoadPcmTask that follows the stop then applies the oldperson
     * preset and clears it. The back handler clears it to skip that step.
     */
    public boolean defaultVoicePending = false;
    /**
     * Static copy of the last pcm file LoadPcmTask chose.
     */
    public static File lastPcmFile;


    /**
     * Created once by setupRecorder and dropped after releaseAudio or stopEffectPlayback stops it;
     * releaseResources releases it without stopping.
     */
    public MediaRecorder mediaRecorder = null;
    /**
     * Lets setupRecorder start the recorder; releaseAudio and stopEffectPlayback clear it after
     * stopping one, and the playback paths set it again before starting one.
     */
    public boolean recordEnabled = true;
    /**
     * Condition of recordAudio's capture loop: RecordTask sets it true, the toggle's stop branch
     * and finishRecordingUi set it false. releaseResources leaves the AudioRecord alone while it
     * is true.
     */
    public Boolean recording = false;


    public String lastEffectName;
    /**
     * Offset in ms passed to seekTo before each background sound starts.
     */
    public int seekPosition = 0;


    /**
     * Set in call mode; VoiceProcessTask then keeps the toggle disabled and posts a
     * CallPlaybackRunnable after the playback delay.
     */
    public boolean waitingForCall = false;

    /**
     * Set once a capture starts; before that, back goes to the dispatcher first.
     */
    public boolean wasRecording = false;

    /**
     * Shared processor: processVoice writes its rate, count and samples, and VoiceProcessTask
     * calls run on it.
     */
    public VoiceProcessor voiceProcessor = null;

    /**
     * Path of recordingdata.mp3 once setupRecorder creates a recorder; startEffect and the effect
     * buttons clear it.
     */
    public String recordFilePath;
    /**
     * True once a background sound is chosen. VoiceProcessTask then skips starting its recorder
     * and timer, since PlayEffectTask starts its own.
     */
    public boolean effectSelected = false;

    /**
     * Voice name written into the saved file name.
     */
    public String selectedVoice = "";

    /**
     * True when the call-mode file name carries an effect; LoadPcmTask then starts that effect
     * before applying the voice and clears the flag.
     */
    public boolean voiceEffectFlag = false;

    /**
     * Full path of the last saved mp3, passed to ShareActivity as the "path" extra.
     */
    public String savedPath;

    /**
     * Closes the effect panel if it is open; otherwise releases players, recorder and timers and
     * leaves the screen, or, if a capture is still running, ends it through the toggle.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {


        if (customLayout.getVisibility() == View.VISIBLE) {
            resetButtonsAndHide();
        } else {

            // Before any capture the dispatcher is called first; the cleanup below still runs
            // afterwards.
            if (!wasRecording) {
                getOnBackPressedDispatcher().onBackPressed();
            }
            // Read before releaseResources and cleared before going back, so call mode ends with a
            // single dispatcher call.
            boolean isFromIncomingCall = this.fromCallIntent;
            releaseResources();
            if (isFromIncomingCall) {


                this.fromCallIntent = false;
                getOnBackPressedDispatcher().onBackPressed();
            } else {


                try {
                    this.fromCallIntent = false;


                    // stopped is false only while recordAudio's loop is running.
                    if (stopped) {

                        getOnBackPressedDispatcher().onBackPressed();
                    } else {

                        // These flags are cleared before the click: with defaultVoicePending
                        // false, the LoadPcmTask the toggle starts loads the capture without
                        // applying the oldperson preset, and with recordEnabled false
                        // setupRecorder will not start the recorder.
                        VoiceProcessor.active = false;
                        recordEnabled = false;
                        defaultVoicePending = false;

                        // performClick flips the checked toggle to unchecked and runs onClick's
                        // stop branch, which sets recording false and so ends the capture loop.
                        recordToggle.performClick();
                        finishRecordingUi();


                        resetButtonsAndHide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Both calls only request a collection; the VM may ignore them.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }


    /**
     * Puts the screen into the stopped state: clears the loop flag, resets the chronometer to
     * 00:00 and shows the voice buttons, seek bars and save button with no voice highlighted. It
     * sets stopped true without waiting for recordAudio, which sets it again when its loop exits.
     */
    @SuppressLint("WrongConstant")
    public final void finishRecordingUi() {
        recording = false;
        chronometer.stop();
        stopped = true;
        chronometer.setBase(SystemClock.elapsedRealtime());

        oldPersonButton.setVisibility(View.VISIBLE);
        turtleButton.setVisibility(View.VISIBLE);
        ladyButton.setVisibility(View.VISIBLE);
        littleBoyButton.setVisibility(View.VISIBLE);
        rabbitButton.setVisibility(View.VISIBLE);
        littleGirlButton.setVisibility(View.VISIBLE);
        echoButton.setVisibility(View.VISIBLE);
        snailButton.setVisibility(View.VISIBLE);
        moreEffectsButton.setVisibility(View.VISIBLE);
        ghostVoiceButton.setVisibility(View.VISIBLE);
        robotButton.setVisibility(View.VISIBLE);
        beeButton.setVisibility(View.VISIBLE);
        giantButton.setVisibility(View.VISIBLE);
        allSeekBarLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        oldPersonPlayButton.setVisibility(View.GONE);
        turtlePlayButton.setVisibility(View.GONE);
        echoPlayButton.setVisibility(View.GONE);
        ladyPlayButton.setVisibility(View.GONE);
        littleBoyPlayButton.setVisibility(View.GONE);
        littleGirlPlayButton.setVisibility(View.GONE);
        rabbitPlayButton.setVisibility(View.GONE);
        snailPlayButton.setVisibility(View.GONE);
        ghostVoicePlayButton.setVisibility(View.GONE);
        robotPlayButton.setVisibility(View.GONE);
        beePlayButton.setVisibility(View.GONE);
        giantPlayButton.setVisibility(View.GONE);
    }

    /**
     * Starts the slide-down animation only when the panel is visible; this method itself does not
     * change the panel's visibility.
     */
    @SuppressLint("WrongConstant")
    public final void hideCustomLayout() {
        if (customLayout.getVisibility() == View.VISIBLE) {
            customLayout.startAnimation(slideDownAnim);
            customLayout.setEnabled(true);
        }
    }

    /**
     * Clears any background-sound highlight and plays the slide-down animation without checking
     * visibility; unlike resetEffectButtons it leaves currentEffect unchanged.
     */
    @SuppressLint("WrongConstant")
    public final void resetButtonsAndHide() {
        bubbleButton.setVisibility(View.VISIBLE);
        fireButton.setVisibility(View.VISIBLE);
        rainButton.setVisibility(View.VISIBLE);
        evilButton.setVisibility(View.VISIBLE);
        insectButton.setVisibility(View.VISIBLE);
        ghostButton.setVisibility(View.VISIBLE);
        cheersButton.setVisibility(View.VISIBLE);
        fluteButton.setVisibility(View.VISIBLE);

        bubblePlayButton.setVisibility(View.GONE);
        firePlayButton.setVisibility(View.GONE);
        rainPlayButton.setVisibility(View.GONE);
        evilPlayButton.setVisibility(View.GONE);
        insectPlayButton.setVisibility(View.GONE);
        ghostPlayButton.setVisibility(View.GONE);
        cheersPlayButton.setVisibility(View.GONE);
        flutePlayButton.setVisibility(View.GONE);

        customLayout.startAnimation(slideDownAnim);
        customLayout.setEnabled(true);
    }

    /**
     * Tears down the voice track, media player, recorder, both timers and the AudioRecord; the
     * AudioRecord is left to a capture still reading it, which stops it when the toggle ends the
     * loop. Each device step has its own try, so a failure in one does not skip the rest. The media
     * player is stopped only if it is playing.
     */
    public final void releaseResources() {
        try {
            if (VoiceProcessor.audioTrack != null) {
                VoiceProcessor.audioTrack.flush();
                VoiceProcessor.audioTrack.stop();
                VoiceProcessor.audioTrack.release();
                VoiceProcessor.audioTrack = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        try {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Timers are cancelled but their references kept; cancelling a CountDownTimer that has
        // already finished has no effect.
        if (callEffectTimer != null) {
            callEffectTimer.cancel();
        }
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        try {
            if (audioRecord != null && !recording) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the ad banner, binds views and listeners and creates the storage folders; without the
     * Activityflag extra it stops there and waits for a capture, with it it loads a saved
     * recording named by the filename extra.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.adview_container_adbanner);
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.adaptive_banner));
        // The ad view is placed in its container here; its size is set and the ad loaded below.
        adContainer.addView(adView);


        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();

        // Adaptive banner width in dp, taken from the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // E.g. 1080 px at density 2.75 gives 392 dp, the fraction of 392.7 being truncated.
        int adWidth = (int) (widthPixels / density);

        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        adView.loadAd(adRequest);

        // Static reference used as Toast context and by LoadPcmTask's isFinishing check.
        instance = MainActivity.this;
        this.voiceProcessor = new VoiceProcessor();


        this.mediaPlayer = new MediaPlayer();

        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideDownAnim.setAnimationListener(new SlideDownAnimationListener(this));


        customLayout = (LinearLayout) findViewById(R.id.ll_custom_layout);
        saveButton = (ImageView) findViewById(R.id.audio_save);
        recordToggle = (ToggleButton) findViewById(R.id.togel_Btn);
        lightToggle = (ToggleButton) findViewById(R.id.togel_Btn_Light);
        chronometer = (Chronometer) findViewById(R.id.mChronometer);
        backButton = (ImageView) findViewById(R.id.iv_back);
        allSeekBarLayout = (LinearLayout) findViewById(R.id.ll_all_seekbar);

        genderSeekBar = (SeekBar) findViewById(R.id.seekBarGender);
        // Both bars run 0..100 and start at 0; the presets set them when a voice is chosen.
        genderSeekBar.setProgress(0);
        genderSeekBar.setMax(100);

        speedSeekBar = (SeekBar) findViewById(R.id.seekBarSpeed);
        speedSeekBar.setProgress(0);
        speedSeekBar.setMax(100);

        oldPersonButton = (ImageView) findViewById(R.id.iv_oldperson);
        turtleButton = (ImageView) findViewById(R.id.iv_turtlespeed);
        ladyButton = (ImageView) findViewById(R.id.iv_lady);
        rabbitButton = (ImageView) findViewById(R.id.iv_rabbit);
        littleBoyButton = (ImageView) findViewById(R.id.iv_littleboy);
        littleGirlButton = (ImageView) findViewById(R.id.iv_littlegirl);

        moreEffectsButton = (ImageView) findViewById(R.id.iv_more_effects);
        echoButton = (ImageView) findViewById(R.id.iv_echo);
        snailButton = (ImageView) findViewById(R.id.iv_snail);
        ghostVoiceButton = (ImageView) findViewById(R.id.iv_ghost_voice);
        robotButton = (ImageView) findViewById(R.id.iv_robot);
        beeButton = (ImageView) findViewById(R.id.iv_bee);
        giantButton = (ImageView) findViewById(R.id.iv_giant);

        mainListenerLayout = (RelativeLayout) findViewById(R.id.rl_main_listner);

        oldPersonPlayButton = (ImageView) findViewById(R.id.iv_oldperson_play);
        turtlePlayButton = (ImageView) findViewById(R.id.iv_turtlespeed_play);
        ladyPlayButton = (ImageView) findViewById(R.id.iv_lady_play);
        rabbitPlayButton = (ImageView) findViewById(R.id.iv_rabbit_play);
        littleBoyPlayButton = (ImageView) findViewById(R.id.iv_littleboy_play);
        littleGirlPlayButton = (ImageView) findViewById(R.id.iv_littlegirl_play);
        echoPlayButton = (ImageView) findViewById(R.id.iv_echo_play);
        snailPlayButton = (ImageView) findViewById(R.id.iv_snail_play);
        ghostVoicePlayButton = (ImageView) findViewById(R.id.iv_ghost_voice_play);
        robotPlayButton = (ImageView) findViewById(R.id.iv_robot_play);
        beePlayButton = (ImageView) findViewById(R.id.iv_bee_play);
        giantPlayButton = (ImageView) findViewById(R.id.iv_giant_play);

        bubbleButton = (ImageView) findViewById(R.id.btn_bubble);
        fireButton = (ImageView) findViewById(R.id.btn_fire);
        rainButton = (ImageView) findViewById(R.id.btn_rain);
        evilButton = (ImageView) findViewById(R.id.btn_evil);
        insectButton = (ImageView) findViewById(R.id.btn_insect);
        ghostButton = (ImageView) findViewById(R.id.btn_ghost);
        cheersButton = (ImageView) findViewById(R.id.btn_cheers);
        fluteButton = (ImageView) findViewById(R.id.btn_flute);

        bubblePlayButton = (ImageView) findViewById(R.id.btn_bubble_play);
        firePlayButton = (ImageView) findViewById(R.id.btn_fire_play);
        rainPlayButton = (ImageView) findViewById(R.id.btn_rain_play);
        evilPlayButton = (ImageView) findViewById(R.id.btn_evil_play);
        insectPlayButton = (ImageView) findViewById(R.id.btn_insect_play);
        ghostPlayButton = (ImageView) findViewById(R.id.btn_ghost_play);
        cheersPlayButton = (ImageView) findViewById(R.id.btn_cheers_play);
        flutePlayButton = (ImageView) findViewById(R.id.btn_flute_play);

//Add on click listners
        recordToggle.setOnClickListener(this);
        moreEffectsButton.setOnClickListener(this);
        chronometer.setOnClickListener(this);
        backButton.setOnClickListener(this);
        customLayout.setOnClickListener(this);
        mainListenerLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        bubbleButton.setOnClickListener(this);
        fireButton.setOnClickListener(this);
        rainButton.setOnClickListener(this);
        evilButton.setOnClickListener(this);
        insectButton.setOnClickListener(this);
        ghostButton.setOnClickListener(this);
        cheersButton.setOnClickListener(this);
        fluteButton.setOnClickListener(this);

        bubblePlayButton.setOnClickListener(this);
        firePlayButton.setOnClickListener(this);
        rainPlayButton.setOnClickListener(this);
        evilPlayButton.setOnClickListener(this);
        insectPlayButton.setOnClickListener(this);
        ghostPlayButton.setOnClickListener(this);
        cheersPlayButton.setOnClickListener(this);
        flutePlayButton.setOnClickListener(this);

        oldPersonButton.setOnClickListener(this);
        turtleButton.setOnClickListener(this);
        ladyButton.setOnClickListener(this);
        littleBoyButton.setOnClickListener(this);
        rabbitButton.setOnClickListener(this);
        littleGirlButton.setOnClickListener(this);
        echoButton.setOnClickListener(this);
        snailButton.setOnClickListener(this);
        ghostVoiceButton.setOnClickListener(this);
        robotButton.setOnClickListener(this);
        beeButton.setOnClickListener(this);
        giantButton.setOnClickListener(this);

        oldPersonPlayButton.setOnClickListener(this);
        turtlePlayButton.setOnClickListener(this);
        ladyPlayButton.setOnClickListener(this);
        littleBoyPlayButton.setOnClickListener(this);
        rabbitPlayButton.setOnClickListener(this);
        littleGirlPlayButton.setOnClickListener(this);
        echoPlayButton.setOnClickListener(this);
        snailPlayButton.setOnClickListener(this);
        ghostVoicePlayButton.setOnClickListener(this);
        robotPlayButton.setOnClickListener(this);
        beePlayButton.setOnClickListener(this);
        giantPlayButton.setOnClickListener(this);

        // setProgress calls from the presets notify these listeners whenever the value changes.
        genderSeekBar.setOnSeekBarChangeListener(new GenderSeekBarListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));

        // Installs a VM policy with no checks enabled, replacing any earlier one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // RecordFile holds the recorder output and saved mp3 files, pcmFile the saved PCM copies,
        // TempFile each capture; mkdirs does nothing for a folder that exists and its result is
        // ignored.
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile").mkdirs();
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile").mkdirs();
        new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile").mkdirs();


        Intent intent = getIntent();
        // Without the extra this is a normal session and onCreate ends here.
        this.fromCallIntent = intent.getBooleanExtra("Activityflag", false);
        if (!this.fromCallIntent) {
            return;
        }

        // Call mode has no capture of its own, so the toggle is faded and disabled.
        recordEnabled = true;
        recordToggle.setAlpha(0.1f);
        recordToggle.setEnabled(false);

        waitingForCall = true;

        // Saved recordings are named "<timestamp>#<voice>!<effect>_<durationMs>".
        String filename = intent.getStringExtra("filename");
        // 1005 passes the save handler's more-than-1000 check without any capture.
        recordedMs = 1005;
        if (filename != null) {
            // E.g. "T#robot!rain_4200" splits into "T" and "robot!rain_4200", then "robot" and
            // "rain_4200", then "rain" and "4200". Each separator must be present, or the array
            // indexing throws.
            String[] firstSplit = filename.split("#");
            recordingTimestamp = firstSplit[0];
            String[] secondSplit = firstSplit[1].split("!");
            this.voiceName = secondSplit[0];
            this.selectedVoice = secondSplit[0];
            String[] thirdSplit = secondSplit[1].split("_");
            this.currentEffect = thirdSplit[0];
            this.effectFromFile = thirdSplit[0];
            String effectCode = thirdSplit[0];

            // The effect field reads "null" when the recording was saved with no background sound
            // selected.
            if (effectCode.equalsIgnoreCase("null")) {
                Log.e(this.tag, "voiceeffectflag else condition--> ");
                this.voiceEffectFlag = false;
            } else {
                Log.e(this.tag, "voiceeffectflag if condition--> ");
                this.voiceEffectFlag = true;
            }
            this.recordedDurationMs = Long.parseLong(thirdSplit[1]);
        }
        // Marks the loaded recording as savable.
        needsSave = true;


        // E.g. 65000 ms formats as "01:05"; GMT keeps the local offset out of the result. With no
        // filename extra the duration stays 0 and shows "00:00"; minutes wrap at 60, so 3600000
        // also shows "00:00". A value beyond int range makes parseInt throw.
        int time = Integer.parseInt(String.valueOf(recordedDurationMs));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        Date df = new Date(time);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String strTime = simpleDateFormat.format(df);


        chronometer.setText(strTime);


        // Loads pcmFile/<timestamp>.pcm in the background, then applies the voice and effect taken
        // from the name.
        new LoadPcmTask().execute(new Void[0]);

    }

    /**
     * Reads a capture's big-endian 16-bit samples into pcmSamples on a background thread behind a
     * non-cancelable dialog, then applies a voice on the UI thread: the parsed one in call mode,
     * or the oldperson preset right after a fresh capture.
     */
    public class LoadPcmTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(MainActivity.this);
            this.progressDialog.setMessage("\tPlease wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Call mode reads the saved copy under pcmFile named by the timestamp field; otherwise
            // it reads the capture under TempFile named by fileBaseName.
            if (MainActivity.this.fromCallIntent) {
                MainActivity.this.fileBaseName = MainActivity.this.recordingTimestamp;
                MainActivity.this.pcmFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/VoiceChanger/pcmFile/" + MainActivity.this.fileBaseName + ".pcm");

                MainActivity.lastPcmFile = MainActivity.this.pcmFile;

                MainActivity.this.bytesPerSample = 2;

                // Integer division drops an odd trailing byte; a missing file has length 0, giving
                // sampleCount 0 and a one-slot array.
                MainActivity.this.sampleCount = (int) (MainActivity.this.pcmFile.length() / MainActivity.this.bytesPerSample);
                MainActivity.this.pcmSamples = new short[MainActivity.this.sampleCount + 1];

                // DataInputStream.readShort reads big-endian, the same order
                // DataOutputStream.writeShort used in recordAudio.
                try (DataInputStream callInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(MainActivity.this.pcmFile)))) {
                    for (int i = 0; i < MainActivity.this.sampleCount; i++) {
                        MainActivity.this.pcmSamples[i] = callInputStream.readShort();
                    }
                } catch (Exception e) {

                    // A failed open or a short read leaves whatever samples were read so far; call
                    // mode also clears the timestamp.
                    MainActivity.this.recordingTimestamp = "";
                }
            } else {
                MainActivity.this.pcmFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/VoiceChanger/TempFile/" + MainActivity.this.fileBaseName + ".pcm");

                MainActivity.lastPcmFile = MainActivity.this.pcmFile;

                MainActivity.this.bytesPerSample = 2;
                MainActivity.this.sampleCount = (int) (MainActivity.this.pcmFile.length() / MainActivity.this.bytesPerSample);
                MainActivity.this.pcmSamples = new short[MainActivity.this.sampleCount + 1];
                // Same read for a fresh capture; errors are ignored and the array keeps what was
                // read.
                try (DataInputStream tempInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(MainActivity.this.pcmFile)))) {

                    for (int i = 0; i < MainActivity.this.sampleCount; i++) {
                        MainActivity.this.pcmSamples[i] = tempInputStream.readShort();
                    }
                } catch (Exception e) {

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("REC", "onPostExecute:1 ");
            if (MainActivity.this.fromCallIntent) {
                // The effect task is started first, but its onPostExecute runs only after this
                // method returns, so applyVoice has already set effectIndex to the voice's preset
                // when that task restarts processing at the matching rate.
                if (MainActivity.this.voiceEffectFlag) {
                    new PlayEffectTask(MainActivity.this.effectFromFile).execute(new Void[0]);
                    MainActivity.applyVoice(MainActivity.this, MainActivity.this.voiceName);
                    MainActivity.this.voiceEffectFlag = false;
                } else {
                    MainActivity.applyVoice(MainActivity.this, MainActivity.this.voiceName);
                }
            } else if (defaultVoicePending) {
                effectSelected = false;
                defaultVoicePending = false;
                selectedVoice = "oldperson";
                selectEffectButton(oldPersonButton, oldPersonPlayButton);
                lastEffectName = "oldperson";
                startEffect(8000, 2);
                genderSeekBar.setProgress(20);
                speedSeekBar.setProgress(30);
                needsSave = true;
            }
            // Dismisses only a dialog that is showing on an activity that is not finishing.
            if (this.progressDialog != null && this.progressDialog.isShowing() && !MainActivity.instance.isFinishing()) {
                this.progressDialog.dismiss();
            }

        }
    }

    /**
     * Applies a voice preset by name without user input: it highlights the voice button, starts
     * processing at the preset rate and sets the seek bars. An unknown name does nothing.
     */
    public static void applyVoice(MainActivity activity, String voice) {
        // The first startEffect argument is the processor rate and the second the effectIndex that
        // PlayEffectTask maps back to that rate, e.g. lady passes 16000 and 6, and case 6 there
        // sets 16000. Each case clears effectSelected, so VoiceProcessTask starts the recorder and
        // timer after processing.
        switch (voice) {
            case "oldperson":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.oldPersonButton, activity.oldPersonPlayButton);
                activity.startEffect(8000, 2);
                activity.genderSeekBar.setProgress(20);
                return;
            case "turtle":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.turtleButton, activity.turtlePlayButton);
                activity.startEffect(6000, 4);
                activity.genderSeekBar.setProgress(20);
                activity.speedSeekBar.setProgress(5);
                return;
            case "ghostvoice":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.ghostVoiceButton, activity.ghostVoicePlayButton);
                activity.startEffect(5100, 3);
                activity.genderSeekBar.setProgress(30);
                activity.speedSeekBar.setProgress(20);
                return;
            case "robot":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.robotButton, activity.robotPlayButton);
                activity.startEffect(9000, 5);
                activity.genderSeekBar.setProgress(30);
                return;
            case "lady":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.ladyButton, activity.ladyPlayButton);
                activity.startEffect(16000, 6);
                activity.genderSeekBar.setProgress(80);
                return;
            case "rabbit":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.rabbitButton, activity.rabbitPlayButton);
                activity.startEffect(22000, 1);
                activity.genderSeekBar.setProgress(50);
                return;
            case "littleboy":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.littleBoyButton, activity.littleBoyPlayButton);
                activity.startEffect(15000, 7);
                return;
            case "littlegirl":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.littleGirlButton, activity.littleGirlPlayButton);
                activity.startEffect(19000, 0);
                return;
            case "bee":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.beeButton, activity.beePlayButton);
                activity.startEffect(47000, 8);
                activity.genderSeekBar.setProgress(10);
                return;
            case "giant":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.giantButton, activity.giantPlayButton);
                activity.startEffect(30000, 9);
                activity.genderSeekBar.setProgress(50);
                return;
            case "echo":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.echoButton, activity.echoPlayButton);
                activity.startEffect(25000, 11);
                activity.genderSeekBar.setProgress(40);
                return;
            case "snail":
                activity.effectSelected = false;
                activity.selectEffectButton(activity.snailButton, activity.snailPlayButton);
                activity.startEffect(7000, 10);
                activity.genderSeekBar.setProgress(15);
                activity.speedSeekBar.setProgress(0);
                return;
            default:
                return;
        }
    }

    /**
     * Restarts voice processing at effectTime: stops a voice track still present, cancels the
     * playback timer and calls processVoice. With pendingEffectSwitch set it clears the flag and
     * keeps effectIndex; otherwise it stores index. Exceptions are logged.
     */
    public final void startEffect(int effectTime, int index) {

        if (this.recordFilePath != null) {
            this.recordFilePath = null;
        }
        // stopEffectPlayback also cancels the effect timer and, while the processor is active,
        // stops the background sound and the recorder.
        try {
            if (VoiceProcessor.audioTrack != null) {
                stopEffectPlayback();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            if (pendingEffectSwitch) {
                this.effectTimeMs = effectTime;
                if (this.playbackTimer != null) {
                    this.playbackTimer.cancel();
                }
                processVoice(this.effectTimeMs);
                pendingEffectSwitch = false;
                return;
            }

            this.effectTimeMs = effectTime;
            if (this.playbackTimer != null) {
                this.playbackTimer.cancel();
            }
            processVoice(this.effectTimeMs);
            this.effectIndex = index;
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Shows every voice button, hides every play button, then hides normalView and shows
     * pressedView. The play-button handlers pass their pair reversed, which hides the play button
     * and shows the normal one again.
     */
    @SuppressLint("WrongConstant")
    public void selectEffectButton(View normalView, View pressedView) {
        oldPersonButton.setVisibility(View.VISIBLE);
        turtleButton.setVisibility(View.VISIBLE);
        echoButton.setVisibility(View.VISIBLE);
        ladyButton.setVisibility(View.VISIBLE);
        littleBoyButton.setVisibility(View.VISIBLE);
        littleGirlButton.setVisibility(View.VISIBLE);
        rabbitButton.setVisibility(View.VISIBLE);
        snailButton.setVisibility(View.VISIBLE);
        ghostVoiceButton.setVisibility(View.VISIBLE);
        robotButton.setVisibility(View.VISIBLE);
        beeButton.setVisibility(View.VISIBLE);
        giantButton.setVisibility(View.VISIBLE);
        oldPersonPlayButton.setVisibility(View.GONE);
        turtlePlayButton.setVisibility(View.GONE);
        echoPlayButton.setVisibility(View.GONE);
        ladyPlayButton.setVisibility(View.GONE);
        littleBoyPlayButton.setVisibility(View.GONE);
        littleGirlPlayButton.setVisibility(View.GONE);
        rabbitPlayButton.setVisibility(View.GONE);
        snailPlayButton.setVisibility(View.GONE);
        ghostVoicePlayButton.setVisibility(View.GONE);
        robotPlayButton.setVisibility(View.GONE);
        beePlayButton.setVisibility(View.GONE);
        giantPlayButton.setVisibility(View.GONE);
        normalView.setVisibility(View.GONE);
        pressedView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the recorder on first use and starts it only when flag and recordEnabled are both
     * true. On a recorder that is already prepared or started, prepare throws; the exception is
     * logged.
     */
    public final void setupRecorder(boolean flag) {
        if (this.mediaRecorder == null) {
            this.mediaRecorder = new MediaRecorder();
            this.recordFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/recordingdata.mp3";
            // Source, then output format, then encoder, then output file is the order
            // MediaRecorder requires before prepare; the output is an MPEG-4 container holding
            // HE-AAC, under the name recordingdata.mp3.
            this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            this.mediaRecorder.setOutputFile(this.recordFilePath);
        }
        if (flag && recordEnabled) {
            try {
                this.mediaRecorder.prepare();
                this.mediaRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the background sound: stops playback off the UI thread, starts the named sound from
     * seekPosition, restarts voice processing at the rate for effectIndex, then starts the
     * recorder and an effect timer. The dialog is built in the constructor, on the thread that
     * creates the task.
     */
    public class PlayEffectTask extends AsyncTask<Void, Void, Void> {
        public String effectName;
        public ProgressDialog progressDialog;

        public PlayEffectTask(String name) {
            this.effectName = name;
            this.progressDialog = new ProgressDialog(MainActivity.this);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("\tPlease wait...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs releaseAudio on the background thread: cancels the playback timer, stops the
            // voice track and a playing sound, stops the recorder and clears
            // VoiceProcessor.active.
            MainActivity.stopAudio(MainActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clears currentEffect and the highlight before the switch below sets both for this
            // sound.
            resetEffectButtons();
            // The player about to be replaced is released; stopAudio only releases a playing one.
            if (MainActivity.this.mediaPlayer != null) {
                MainActivity.this.mediaPlayer.release();
            }

            // A name that matches no effect plays the bubble sound.
            switch (effectName) {
                // cheers and flute leave effectSelected as the caller set it; the other cases set
                // it true.
                case "bubble":
                default:
                    Log.e(tag, "buuble click");
                    effectSelected = true;


                    deselectEffectButton(bubbleButton, bubblePlayButton);
                    MainActivity.this.playingEffect = "bubble";
                    MainActivity.this.currentEffect = "bubble";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.bubble);
                    break;
                case "fire":
                    effectSelected = true;

                    deselectEffectButton(fireButton, firePlayButton);
                    MainActivity.this.playingEffect = "fire";
                    MainActivity.this.currentEffect = "fire";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.fire);
                    break;
                case "rain":
                    effectSelected = true;

                    deselectEffectButton(rainButton, rainPlayButton);
                    MainActivity.this.playingEffect = "rain";
                    MainActivity.this.currentEffect = "rain";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.rain);
                    break;
                case "evil":
                    effectSelected = true;

                    deselectEffectButton(evilButton, evilPlayButton);
                    MainActivity.this.playingEffect = "evil";
                    MainActivity.this.currentEffect = "evil";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.evil);
                    break;
                case "insect":
                    effectSelected = true;

                    deselectEffectButton(insectButton, insectPlayButton);
                    MainActivity.this.playingEffect = "insect";
                    MainActivity.this.currentEffect = "insect";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.insect);
                    break;
                case "ghost":
                    effectSelected = true;

                    deselectEffectButton(ghostButton, ghostPlayButton);
                    MainActivity.this.playingEffect = "ghost";
                    MainActivity.this.currentEffect = "ghost";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.ghost);
                    break;
                case "cheers":
                    deselectEffectButton(cheersButton, cheersPlayButton);
                    MainActivity.this.playingEffect = "cheers";
                    MainActivity.this.currentEffect = "cheers";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.cheers);
                    break;
                case "flute":
                    deselectEffectButton(fluteButton, flutePlayButton);
                    MainActivity.this.playingEffect = "flute";
                    MainActivity.this.currentEffect = "flute";
                    MainActivity.this.mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.flute);
                    break;
            }
            // MediaPlayer.create returns a prepared player, so it can seek and start directly.
            MainActivity.this.mediaPlayer.seekTo(MainActivity.this.seekPosition);
            MainActivity.this.mediaPlayer.start();
            // Both branches restart processing at the preset rate for effectIndex, e.g. index 8
            // gives 47000; the first also clears pendingEffectSwitch, the second writes the same
            // index back. An index outside 0..11 restarts nothing.
            if (pendingEffectSwitch) {
                switch (effectIndex) {
                    case 0:
                        MainActivity.this.effectTimeMs = 19000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 1:
                        MainActivity.this.effectTimeMs = 22000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 2:
                        MainActivity.this.effectTimeMs = 8000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 3:
                        MainActivity.this.effectTimeMs = 5100;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 4:
                        MainActivity.this.effectTimeMs = 6000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 5:
                        MainActivity.this.effectTimeMs = 9000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 6:
                        MainActivity.this.effectTimeMs = 16000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 7:
                        MainActivity.this.effectTimeMs = 15000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 8:
                        MainActivity.this.effectTimeMs = 47000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 9:
                        MainActivity.this.effectTimeMs = 30000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 10:
                        MainActivity.this.effectTimeMs = 7000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                    case 11:
                        MainActivity.this.effectTimeMs = 25000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        break;
                }
                MainActivity.this.pendingEffectSwitch = false;
            } else {
                Log.e(MainActivity.this.tag, "onClick:flag false ");
                switch (effectIndex) {
                    case 0:
                        MainActivity.this.effectTimeMs = 19000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 0;
                        break;
                    case 1:
                        MainActivity.this.effectTimeMs = 22000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 1;
                        break;
                    case 2:
                        MainActivity.this.effectTimeMs = 8000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 2;
                        break;
                    case 3:
                        MainActivity.this.effectTimeMs = 5100;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 3;
                        break;
                    case 4:
                        MainActivity.this.effectTimeMs = 6000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 4;
                        break;
                    case 5:
                        MainActivity.this.effectTimeMs = 9000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 5;
                        break;
                    case 6:
                        MainActivity.this.effectTimeMs = 16000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 6;
                        break;
                    case 7:
                        MainActivity.this.effectTimeMs = 15000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 7;
                        break;
                    case 8:
                        MainActivity.this.effectTimeMs = 47000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 8;
                        break;
                    case 9:
                        MainActivity.this.effectTimeMs = 30000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 9;
                        break;
                    case 10:
                        MainActivity.this.effectTimeMs = 7000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 10;
                        break;
                    case 11:
                        MainActivity.this.effectTimeMs = 25000;
                        MainActivity.this.processVoice(MainActivity.this.effectTimeMs);
                        MainActivity.this.effectIndex = 11;
                        break;
                }
            }
            // The effect timer length follows the processor's duration, e.g. durationSeconds 2.5
            // gives 2500 ms with 1 ms ticks. Outside call mode and without a capture, the sound
            // still plays but only a toast follows.
            if (MainActivity.this.fromCallIntent) {
                recordEnabled = true;
                setupRecorder(true);
                Log.e(tag, "CallEffect 2");
                if (MainActivity.this.callEffectTimer != null) {
                    MainActivity.this.callEffectTimer.cancel();
                }
                MainActivity.this.delayMs = (long) (VoiceProcessor.durationSeconds * 1000.0f);
                MainActivity.this.callEffectTimer = new CallEffectTimer(MainActivity.this, MainActivity.this.delayMs, 1L).start();
            } else if (MainActivity.this.audioRecord == null) {
                Toast.makeText(MainActivity.instance, "Please record first", Toast.LENGTH_SHORT).show();
            } else {
                if (MainActivity.this.callEffectTimer != null) {
                    MainActivity.this.callEffectTimer.cancel();
                }
                recordEnabled = true;
                setupRecorder(true);
                Log.e(tag, "CallEffect 2");
                try {
                    MainActivity.this.delayMs = (long) (VoiceProcessor.durationSeconds * 1000.0f);
                    MainActivity.this.callEffectTimer = new EffectTimer(MainActivity.this, MainActivity.this.delayMs, 1L).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Dismissed on every path, including the toast path.
            this.progressDialog.dismiss();
        }
    }

    /**
     * Hands rate, sample count and samples to the shared processor, then runs it off the UI
     * thread; the fields are set before execute because run reads them. The array reference is
     * shared, not copied.
     */
    public void processVoice(int effectTimeMs) {
        VoiceProcessor processor = this.voiceProcessor;
        processor.sampleRate = effectTimeMs;
        processor.sampleCount = this.sampleCount;
        processor.samples = this.pcmSamples;
        new VoiceProcessTask().execute(new Void[0]);
    }

    /**
     * Runs the processor in the background; afterwards, when no background sound is selected,
     * starts the recorder and a playback timer timed to VoiceProcessor.durationSeconds.
     */
    public class VoiceProcessTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            new ProgressDialog(MainActivity.this);
        }

        @Override
        public Void doInBackground(Void... params) {
            MainActivity.this.voiceProcessor.run();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // With effectSelected true, PlayEffectTask owns the recorder and timer, so nothing
            // happens here.
            if (!effectSelected) {
                try {
                    if (MainActivity.this.fromCallIntent) {
                        recordEnabled = true;
                        setupRecorder(true);

                        try {
                            MainActivity.this.delayMs = (long) (VoiceProcessor.durationSeconds * 1000.0f);

                            // While waiting for a call, the toggle stays disabled and a
                            // CallPlaybackRunnable runs once on the UI thread after delayMs; a
                            // CallPlaybackTimer of the same length starts either way.
                            if (MainActivity.this.waitingForCall) {
                                recordToggle.setAlpha(0.1f);
                                recordToggle.setEnabled(false);
                                new Handler().postDelayed(new CallPlaybackRunnable(MainActivity.this), delayMs);
                            }
                            MainActivity.this.playbackTimer = new CallPlaybackTimer(MainActivity.this, delayMs, 1L).start();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else if (MainActivity.this.audioRecord != null) {
                        recordEnabled = true;
                        setupRecorder(true);
                    } else {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                try {
                    // E.g. durationSeconds 1.5 gives delayMs 1500 and a PlaybackTimer ticking
                    // every 1 ms.
                    MainActivity.this.delayMs = (long) (VoiceProcessor.durationSeconds * 1000.0f);
                    MainActivity.this.playbackTimer = new PlaybackTimer(MainActivity.this, delayMs, 1L).start();
                } catch (Exception e) {

                }
            }
        }

    }


    /**
     * Captures mono 16-bit PCM at 11025 Hz into TempFile/<yyyyMMdd_HHmmss>.pcm until recording
     * turns false, then stores the elapsed time in recordedMs. Runs on RecordTask's background
     * thread; any exception ends the capture silently.
     */
    public static void recordAudio(MainActivity activity) {
        try {
            // A previous AudioRecord is stopped and released before a new one is made.
            if (activity.audioRecord != null) {
                activity.audioRecord.stop();
                activity.audioRecord.release();
                activity.audioRecord = null;
            }
        } catch (Exception ex) {

        }
        try {
            activity.tempDir = new File(Environment.getExternalStorageDirectory().getPath() + "/VoiceChanger/TempFile/");
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();

            // Kept in fileBaseName so LoadPcmTask and the save handler find the same file.
            activity.fileBaseName = timeFormat.format(now);
            File tempFile = new File(activity.tempDir, activity.fileBaseName + ".pcm");
            DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile)));

            int sampleRate = 11025;
            // getMinBufferSize returns a byte count; the result serves both as the AudioRecord
            // buffer size and as the short-array length and read request. A negative error code
            // makes the array allocation throw into the outer catch, so nothing is recorded.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            short[] audioBuffer = new short[bufferSize];
            activity.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

            // Start time is taken before startRecording, so setup time counts toward the duration.
            long startTimeNs = System.nanoTime();
            if (bufferSize > 0) {
                activity.audioRecord.startRecording();
            }
            // recording is written by the UI thread: RecordTask sets it true before this loop and
            // the toggle's stop branch sets it false.
            while (activity.recording) {
                // read blocks until it fills the request, so recording is checked once per buffer.
                int samplesRead = activity.audioRecord.read(audioBuffer, 0, bufferSize);
                // ERROR_INVALID_OPERATION is logged as a failed read. Any other return value,
                // including other negative codes, goes to the write loop, which writes nothing for
                // zero or less.
                if (samplesRead != AudioRecord.ERROR_INVALID_OPERATION) {
                    activity.stopped = false;
                    for (int i = 0; i < samplesRead; i++) {
                        // writeShort stores each sample big-endian, two bytes per sample.
                        dos.writeShort(audioBuffer[i]);
                    }
                } else {
                    Log.e(activity.tag, "startRecord recorging fail ");
                }
            }
            // The AudioRecord is stopped but kept, so audioRecord stays non-null as the handlers'
            // sign that a recording exists.
            activity.audioRecord.stop();
            activity.stopped = true;
            long endTimeNs = System.nanoTime();
            // Elapsed wall time from before startRecording to the loop's end, e.g. 3,200,000,000
            // ns gives 3200 ms; it is not derived from the number of samples written.
            double durationNs = endTimeNs - startTimeNs;
            activity.recordedMs = (int) (durationNs / 1000000.0d);
            try {
                dos.close();
            } catch (Exception e) {
            }
        } catch (Exception e) {}
    }

    /**
     * Static entry used by PlayEffectTask's background step.
     */
    public static void stopAudio(MainActivity activity) {
        activity.releaseAudio();
    }

    /**
     * Stops what playback started: the playback timer, the voice track while the processor is
     * active, a playing background sound, and the recorder while recordEnabled is set; then clears
     * VoiceProcessor.active. Each step has its own try.
     */
    public final void releaseAudio() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
        }
        try {
            if (voiceProcessor != null && VoiceProcessor.active) {
                if (VoiceProcessor.audioTrack != null) {
                    VoiceProcessor.audioTrack.flush();
                    VoiceProcessor.audioTrack.stop();
                    VoiceProcessor.audioTrack.release();
                    VoiceProcessor.audioTrack = null;
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // A fresh player replaces the stopped one so later non-null checks pass; a player
                // that is not playing is kept as is.
                this.mediaPlayer = new MediaPlayer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // stop ends the recorder's output before reset and release. If stop throws, as
            // MediaRecorder.stop does when nothing was recorded, the rest of the block is skipped,
            // leaving mediaRecorder set and recordEnabled true.
            if (recordEnabled) {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                recordEnabled = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        VoiceProcessor.active = false;
    }

    /**
     * Like releaseAudio but cancels the effect timer instead of the playback timer, and does
     * nothing more unless VoiceProcessor.active is set. A background player is stopped and
     * released whenever one exists, and the field keeps pointing at it until a new player is
     * assigned.
     */
    public final void stopEffectPlayback() {
        if (callEffectTimer != null) {
            callEffectTimer.cancel();
        }
        if (VoiceProcessor.active) {
            try {
                if (VoiceProcessor.audioTrack != null) {
                    VoiceProcessor.audioTrack.flush();
                    VoiceProcessor.audioTrack.stop();
                    VoiceProcessor.audioTrack.release();
                    VoiceProcessor.audioTrack = null;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.release();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (recordEnabled) {
                    if (mediaRecorder != null) {
                        mediaRecorder.stop();
                        mediaRecorder.reset();
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }

                    recordEnabled = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            VoiceProcessor.active = false;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    public static void hideCustomLayoutFromTask(MainActivity activity) {
        activity.hideCustomLayout();
    }

    public static void stopEffectFromTask(MainActivity activity) {
        activity.stopEffectPlayback();
    }

    /**
     * Effect-panel counterpart of selectEffectButton: shows every sound button, hides every play
     * button, then hides normalView and shows pressedView.
     */
    @SuppressLint("WrongConstant")
    public void deselectEffectButton(View normalView, View pressedView) {
        bubbleButton.setVisibility(View.VISIBLE);
        fireButton.setVisibility(View.VISIBLE);
        rainButton.setVisibility(View.VISIBLE);
        evilButton.setVisibility(View.VISIBLE);
        insectButton.setVisibility(View.VISIBLE);
        ghostButton.setVisibility(View.VISIBLE);
        cheersButton.setVisibility(View.VISIBLE);
        fluteButton.setVisibility(View.VISIBLE);

        bubblePlayButton.setVisibility(View.GONE);
        firePlayButton.setVisibility(View.GONE);
        rainPlayButton.setVisibility(View.GONE);
        evilPlayButton.setVisibility(View.GONE);
        insectPlayButton.setVisibility(View.GONE);
        ghostPlayButton.setVisibility(View.GONE);
        cheersPlayButton.setVisibility(View.GONE);
        flutePlayButton.setVisibility(View.GONE);

        normalView.setVisibility(View.GONE);
        pressedView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the save, back, panel, main-area and toggle views itself and passes every view to
     * handleVoiceButton and handleEffectButton, which ignore ids they do not list; voice and sound
     * buttons reach them through the default branch.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_save:
                new Timer();
                Activity activity;
                String msg;
                // More than 1000 ms of recording is required. In call mode recordedMs is 1005 but
                // audioRecord stays null until a capture is made, so the save answers "Record
                // first".
                if (recordedMs > 1000) {
                    if (audioRecord == null) {
                        activity = MainActivity.instance;
                        msg = "Record first";
                    } else if (stopped) {
                        // Both branches save the same way and differ only in
                        // VoiceProcessor.active. needsSave is cleared before writing and set again
                        // when the copy or the rename fails. After a save, a second tap shows
                        // "Already save" until a load sets the flag again.
                        if (VoiceProcessor.active && needsSave) {
                            needsSave = false;
                            File oldFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/recordingdata.mp3");
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            // The capture in TempFile is copied to pcmFile under the new
                            // timestamp, and the recorder's recordingdata.mp3 is renamed to
                            // timestamp#voice!effect_durationMs.mp3.
                            File tempPcm = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile/" + fileBaseName + ".pcm");
                            File newFile;
                            try {
                                FileCopier.copy(tempPcm, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile/" + timeStamp + ".pcm"));
                                // recordedMs holds milliseconds, so the last field of the
                                // name is a duration in ms. onCreate reads it back as
                                // recordedDurationMs.
                                this.recordedDurationMs = recordedMs;
                                // E.g. voice "robot", currentEffect null and 4200 ms give
                                // <timeStamp>#robot!null_4200.mp3, which onCreate later splits
                                // back into its fields.
                                newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/VoiceChanger/RecordFile/"
                                        + timeStamp + "#" + this.selectedVoice + "!" + this.currentEffect + "_" + this.recordedDurationMs + ".mp3");
                                this.savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + timeStamp + "#" + this.selectedVoice + "!" + this.currentEffect + "_" + this.recordedDurationMs + ".mp3";
                                try {
                                    // Success needs both the copy and the rename. renameTo returns
                                    // false rather than throwing when it cannot rename.
                                    if (!oldFile.renameTo(newFile)) {
                                        newFile = null;
                                    }
                                } catch (Exception ex) {
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                recordToggle.setEnabled(true);
                                handleVoiceButton(view);
                                handleEffectButton(view);
                                newFile = null;
                            }

                            // A failed rename still leaves the copied pcm in pcmFile; needsSave is
                            // set again so another tap retries.
                            if (newFile != null) {
                                Toast.makeText(MainActivity.instance, "Save Successfully", Toast.LENGTH_SHORT).show();
                                openShareActivity();
                                return;
                            }
                            recordToggle.setEnabled(true);
                            needsSave = true;
                            Toast.makeText(MainActivity.instance, "Save failed", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (needsSave && !VoiceProcessor.active) {
                            needsSave = false;
                            File oldFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/recordingdata.mp3");
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            File tempPcm = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/TempFile/" + fileBaseName + ".pcm");
                            File newFile;
                            try {
                                FileCopier.copy(tempPcm, new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/pcmFile/" + timeStamp + ".pcm"));
                                this.recordedDurationMs = recordedMs;
                                newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + timeStamp + "#" + this.selectedVoice + "!" + this.currentEffect + "_" + this.recordedDurationMs + ".mp3");
                                this.savedPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VoiceChanger/RecordFile/" + timeStamp + "#" + this.selectedVoice + "!" + this.currentEffect + "_" + this.recordedDurationMs + ".mp3";
                                try {
                                    if (!oldFile.renameTo(newFile)) {
                                        newFile = null;
                                    }
                                } catch (Exception ex) {
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                recordToggle.setEnabled(true);
                                handleVoiceButton(view);
                                handleEffectButton(view);
                                newFile = null;
                            }
                            if (newFile != null) {
                                Toast.makeText(MainActivity.instance, "Save Successfully", Toast.LENGTH_SHORT).show();
                                openShareActivity();
                                return;
                            }
                            recordToggle.setEnabled(true);
                            needsSave = true;
                            Toast.makeText(MainActivity.instance, "Save failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stopped, but nothing new since the last save.
                        activity = MainActivity.instance;
                        msg = "Already save";
                    } else {
                        // The capture loop is still running.
                        activity = MainActivity.instance;
                        msg = "Please stop audio";
                    }
                } else {
                    activity = MainActivity.instance;
                    msg = "Recording must be atleast 00:01 second.";
                }
                // Each refusal shows its message; the two helpers ignore the save button's id.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
            case R.id.iv_back:
                onBackPressed();
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
            case R.id.iv_more_effects:
                // The panel's visibility flips at once and the matching slide animation starts on
                // it.
                if (customLayout.getVisibility() == View.GONE) {
                    customLayout.setVisibility(View.VISIBLE);
                    customLayout.startAnimation(slideUpAnim);
                } else {
                    customLayout.setVisibility(View.GONE);
                    customLayout.startAnimation(slideDownAnim);
                }
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
            // A tap on the main area closes an open panel.
            case R.id.rl_main_listner:
                hideCustomLayout();
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
            case R.id.togel_Btn:
                // isChecked already reflects this tap, so checked means a capture starts now.
                if (recordToggle.isChecked()) {
                    // Cleared until recordAudio measures the new capture.
                    recordedMs = 0;

                    if (customLayout.getVisibility() == View.VISIBLE) {
                        resetButtonsAndHide();
                    }
                    Log.e(tag, "onClick: togel_Btn IF");
                    chronometer.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    oldPersonButton.setVisibility(View.GONE);
                    turtleButton.setVisibility(View.GONE);
                    ladyButton.setVisibility(View.GONE);
                    littleBoyButton.setVisibility(View.GONE);
                    rabbitButton.setVisibility(View.GONE);
                    littleGirlButton.setVisibility(View.GONE);
                    echoButton.setVisibility(View.GONE);
                    snailButton.setVisibility(View.GONE);
                    moreEffectsButton.setVisibility(View.GONE);
                    ghostVoiceButton.setVisibility(View.GONE);
                    robotButton.setVisibility(View.GONE);
                    beeButton.setVisibility(View.GONE);
                    giantButton.setVisibility(View.GONE);

                    oldPersonPlayButton.setVisibility(View.GONE);
                    turtlePlayButton.setVisibility(View.GONE);
                    ladyPlayButton.setVisibility(View.GONE);
                    rabbitPlayButton.setVisibility(View.GONE);
                    littleBoyPlayButton.setVisibility(View.GONE);
                    littleGirlPlayButton.setVisibility(View.GONE);
                    echoPlayButton.setVisibility(View.GONE);
                    snailPlayButton.setVisibility(View.GONE);
                    ghostVoicePlayButton.setVisibility(View.GONE);
                    robotPlayButton.setVisibility(View.GONE);
                    beePlayButton.setVisibility(View.GONE);
                    giantPlayButton.setVisibility(View.GONE);
                    // INVISIBLE keeps the seek bars' space in the layout while they are hidden.
                    allSeekBarLayout.setVisibility(View.INVISIBLE);
                    chronometer.setBase(SystemClock.elapsedRealtime());
                    chronometer.start();

                    // A voice track still present is stopped before the microphone is opened
                    // again.
                    if (VoiceProcessor.audioTrack != null) {
                        stopEffectPlayback();
                    }
                    // RecordTask switches this on before recording starts.
                    recording = false;
                    // active is set so a later save takes the active branch; defaultVoicePending
                    // makes the LoadPcmTask after the stop apply oldperson; clearing
                    // fromCallIntent ends call mode.
                    VoiceProcessor.active = true;
                    recordEnabled = true;
                    fromCallIntent = false;
                    defaultVoicePending = true;
                    wasRecording = true;
                    // RecordTask sets recording true in onPreExecute and then runs recordAudio in
                    // the background.
                    new RecordTask().execute(new Void[0]);
                    handleVoiceButton(view);
                    handleEffectButton(view);
                    return;
                }
                Log.e(tag, "onClick: togel_Btn Else");
                // execute queues tasks on AsyncTask's serial executor, so this load's background
                // read starts only after RecordTask's capture loop returns, which the recording =
                // false below brings about.
                new LoadPcmTask().execute(new Void[0]);
                recording = false;
                chronometer.setVisibility(View.VISIBLE);
                oldPersonButton.setVisibility(View.VISIBLE);
                turtleButton.setVisibility(View.VISIBLE);
                ladyButton.setVisibility(View.VISIBLE);
                littleBoyButton.setVisibility(View.VISIBLE);
                rabbitButton.setVisibility(View.VISIBLE);
                littleGirlButton.setVisibility(View.VISIBLE);
                echoButton.setVisibility(View.VISIBLE);
                snailButton.setVisibility(View.VISIBLE);
                moreEffectsButton.setVisibility(View.VISIBLE);
                ghostVoiceButton.setVisibility(View.VISIBLE);
                robotButton.setVisibility(View.VISIBLE);
                beeButton.setVisibility(View.VISIBLE);
                giantButton.setVisibility(View.VISIBLE);
                allSeekBarLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);

                chronometer.stop();
                Log.e(tag, "click out--> ");
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
            default:
                handleVoiceButton(view);
                handleEffectButton(view);
                return;
        }
    }

    /**
     * Background-sound buttons: a normal button selects its sound and starts PlayEffectTask when
     * the button is visible and a player exists. A play button re-applies the same highlight and
     * replays only when that sound was the last started and the processor is inactive. Taps
     * without a capture or call mode still start the task, which then shows "Please record first".
     */
    @SuppressLint("WrongConstant")
    public final void handleEffectButton(View view) {
        switch (view.getId()) {
            case R.id.btn_bubble:
                effectSelected = true;

                // With a capture outside call mode the old mp3 path is cleared first; both
                // branches then mark a pending switch so processing restarts with the current
                // effectIndex.
                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (bubbleButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("bubble").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                // mediaPlayer is null after releaseResources, in which case the tap only sets the
                // flags.
                MainActivity.this.pendingEffectSwitch = true;
                if (bubbleButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("bubble").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_bubble_play:
                effectSelected = true;

                // The pair is passed in normal, play order, so the play button stays shown and the
                // normal one hidden.
                if (bubblePlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(bubbleButton, bubblePlayButton);
                    if ("bubble".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("bubble").execute(new Void[0]);
                            return;
                        }
                    }
                }
                return;
            case R.id.btn_cheers:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (cheersButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("cheers").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (cheersButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("cheers").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_cheers_play:
                effectSelected = true;

                if (cheersPlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(cheersButton, cheersPlayButton);
                    if ("cheers".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("cheers").execute(new Void[0]);
                            return;
                        }
                    }
                }
                return;
            case R.id.btn_evil:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (evilButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("evil").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (evilButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("evil").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_evil_play:
                // Unlike the other play buttons this one sets effectSelected false; PlayEffectTask
                // sets it true again if it runs.
                effectSelected = false;
                if (evilPlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(evilButton, evilPlayButton);
                    if ("evil".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("evil").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_fire:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (fireButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("fire").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (fireButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("fire").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_fire_play:
                effectSelected = true;
                if (firePlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(fireButton, firePlayButton);
                    if ("fire".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("fire").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_flute:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (fluteButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("flute").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (fluteButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("flute").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_flute_play:
                effectSelected = true;

                if (flutePlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(fluteButton, flutePlayButton);
                    if ("flute".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("flute").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_ghost:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (ghostButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("ghost").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (ghostButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("ghost").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_ghost_play:
                effectSelected = true;

                if (ghostPlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(ghostButton, ghostPlayButton);
                    if ("ghost".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("ghost").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_insect:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (insectButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("insect").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (insectButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("insect").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_insect_play:
                effectSelected = true;
                if (insectPlayButton.getVisibility() == View.VISIBLE) {

                    deselectEffectButton(insectButton, insectPlayButton);
                    if ("insect".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("insect").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case R.id.btn_rain:
                effectSelected = true;

                if (!fromCallIntent && MainActivity.this.audioRecord != null) {
                    if (MainActivity.this.recordFilePath != null) {
                        MainActivity.this.recordFilePath = null;
                    }
                    MainActivity.this.pendingEffectSwitch = true;
                    if (rainButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                        new PlayEffectTask("rain").execute(new Void[0]);
                        return;
                    }
                    return;
                }
                MainActivity.this.pendingEffectSwitch = true;
                if (rainButton.getVisibility() == View.VISIBLE && MainActivity.this.mediaPlayer != null) {
                    new PlayEffectTask("rain").execute(new Void[0]);
                    return;
                }
                return;
            case R.id.btn_rain_play:
                effectSelected = true;

                if (rainPlayButton.getVisibility() == View.VISIBLE) {
                    deselectEffectButton(rainButton, rainPlayButton);
                    if ("rain".equals(playingEffect)) {
                        if (!VoiceProcessor.active && MainActivity.this.mediaPlayer != null) {
                            new PlayEffectTask("rain").execute(new Void[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Removes any background-sound highlight and sets currentEffect to null, which a save writes
     * as "null" in the effect field.
     */
    @SuppressLint("WrongConstant")
    public final void resetEffectButtons() {
        currentEffect = null;
        bubbleButton.setVisibility(View.VISIBLE);
        fireButton.setVisibility(View.VISIBLE);
        rainButton.setVisibility(View.VISIBLE);
        evilButton.setVisibility(View.VISIBLE);
        insectButton.setVisibility(View.VISIBLE);
        ghostButton.setVisibility(View.VISIBLE);
        cheersButton.setVisibility(View.VISIBLE);
        fluteButton.setVisibility(View.VISIBLE);

        bubblePlayButton.setVisibility(View.GONE);
        firePlayButton.setVisibility(View.GONE);
        rainPlayButton.setVisibility(View.GONE);
        evilPlayButton.setVisibility(View.GONE);
        insectPlayButton.setVisibility(View.GONE);
        ghostPlayButton.setVisibility(View.GONE);
        cheersPlayButton.setVisibility(View.GONE);
        flutePlayButton.setVisibility(View.GONE);
    }

    /**
     * Voice buttons: each first stops effect playback, clears effectSelected, records
     * selectedVoice and clears the sound highlight. A normal button then highlights its voice, and
     * outside call mode with a capture also restarts processing at the preset and sets both seek
     * bars. A play button swaps back to the normal button without restarting processing.
     */
    @SuppressLint("WrongConstant")
    public final void handleVoiceButton(View view) {
        switch (view.getId()) {
            case R.id.iv_bee:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "bee";
                resetEffectButtons();
                // In call mode only the highlight and selectedVoice change; processing in that
                // mode comes from applyVoice after loading.
                if (fromCallIntent) {
                    if (beeButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(beeButton, beePlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && beeButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(beeButton, beePlayButton);
                    // Rate 47000 with index 8; the speed of 98 differs from applyVoice, which
                    // leaves speed unchanged for bee.
                    startEffect(47000, 8);
                    genderSeekBar.setProgress(10);
                    speedSeekBar.setProgress(98);
                    return;
                } else {
                    return;
                }
            case R.id.iv_bee_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "bee";
                resetEffectButtons();
                if (beePlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(beePlayButton, beeButton);
                    return;
                }
                return;
            case R.id.iv_echo:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "echo";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (echoButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(echoButton, echoPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && echoButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(echoButton, echoPlayButton);
                    // Rate 25000 with index 11, the highest index PlayEffectTask maps.
                    startEffect(25000, 11);
                    genderSeekBar.setProgress(40);
                    speedSeekBar.setProgress(38);
                    return;
                } else {
                    return;
                }
            case R.id.iv_echo_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "echo";
                resetEffectButtons();
                if (echoPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(echoPlayButton, echoButton);
                    return;
                }
                return;
            case R.id.iv_ghost_voice:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "ghostvoice";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (ghostVoiceButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(ghostVoiceButton, ghostVoicePlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && ghostVoiceButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(ghostVoiceButton, ghostVoicePlayButton);
                    startEffect(5100, 3);
                    genderSeekBar.setProgress(30);
                    speedSeekBar.setProgress(20);
                    return;
                } else {
                    return;
                }
            case R.id.iv_ghost_voice_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "ghostvoice";
                resetEffectButtons();
                if (ghostVoicePlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(ghostVoicePlayButton, ghostVoiceButton);
                    return;
                }
                return;
            case R.id.iv_giant:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "giant";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (giantButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(giantButton, giantPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && giantButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(giantButton, giantPlayButton);
                    startEffect(30000, 9);
                    genderSeekBar.setProgress(50);
                    speedSeekBar.setProgress(85);
                    return;
                } else {
                    return;
                }
            case R.id.iv_giant_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "giant";
                resetEffectButtons();
                if (giantPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(giantPlayButton, giantButton);
                    return;
                }
                return;
            case R.id.iv_lady:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "lady";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (ladyButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(ladyButton, ladyPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && ladyButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(ladyButton, ladyPlayButton);
                    startEffect(16000, 6);
                    genderSeekBar.setProgress(80);
                    speedSeekBar.setProgress(65);
                    return;
                } else {
                    return;
                }
            case R.id.iv_lady_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "lady";
                resetEffectButtons();
                if (ladyPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(ladyPlayButton, ladyButton);
                    return;
                }
                return;
            case R.id.iv_littleboy:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "littleboy";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (littleBoyButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(littleBoyButton, littleBoyPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && littleBoyButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(littleBoyButton, littleBoyPlayButton);
                    // littleboy sets gender 40 and speed 30 here, while applyVoice sets neither
                    // bar for it.
                    startEffect(15000, 7);
                    genderSeekBar.setProgress(40);
                    speedSeekBar.setProgress(30);
                    return;
                } else {
                    return;
                }
            case R.id.iv_littleboy_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "littleboy";
                resetEffectButtons();
                if (littleBoyPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(littleBoyPlayButton, littleBoyButton);
                    return;
                }
                return;
            case R.id.iv_littlegirl:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "littlegirl";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (littleGirlButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(littleGirlButton, littleGirlPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && littleGirlButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(littleGirlButton, littleGirlPlayButton);
                    // Rate 19000 with index 0; applyVoice sets neither bar for littlegirl.
                    startEffect(19000, 0);
                    genderSeekBar.setProgress(90);
                    speedSeekBar.setProgress(30);
                    return;
                } else {
                    return;
                }
            case R.id.iv_littlegirl_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "littlegirl";
                resetEffectButtons();
                if (littleGirlPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(littleGirlPlayButton, littleGirlButton);
                    return;
                }
                return;
            case R.id.iv_oldperson:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "oldperson";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (oldPersonButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(oldPersonButton, oldPersonPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && oldPersonButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(oldPersonButton, oldPersonPlayButton);
                    // The same rate, index and bars LoadPcmTask applies after a fresh capture.
                    startEffect(8000, 2);
                    genderSeekBar.setProgress(20);
                    speedSeekBar.setProgress(30);
                    return;
                } else {
                    return;
                }
            case R.id.iv_oldperson_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "oldperson";
                resetEffectButtons();
                if (oldPersonPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(oldPersonPlayButton, oldPersonButton);
                    return;
                }
                return;
            case R.id.iv_rabbit:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "rabbit";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (rabbitButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(rabbitButton, rabbitPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && rabbitButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(rabbitButton, rabbitPlayButton);
                    startEffect(22000, 1);
                    genderSeekBar.setProgress(50);
                    speedSeekBar.setProgress(90);
                    return;
                } else {
                    return;
                }
            case R.id.iv_rabbit_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "rabbit";
                resetEffectButtons();
                if (rabbitPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(rabbitPlayButton, rabbitButton);
                    return;
                }
                return;
            case R.id.iv_robot:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "robot";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (robotButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(robotButton, robotPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && robotButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(robotButton, robotPlayButton);
                    startEffect(9000, 5);
                    genderSeekBar.setProgress(30);
                    speedSeekBar.setProgress(40);
                    return;
                } else {
                    return;
                }
            case R.id.iv_robot_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "robot";
                resetEffectButtons();
                if (robotPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(robotPlayButton, robotButton);
                    return;
                }
                return;
            case R.id.iv_snail:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "snail";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (snailButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(snailButton, snailPlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && snailButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(snailButton, snailPlayButton);
                    // Speed 0 is the bar's minimum.
                    startEffect(7000, 10);
                    genderSeekBar.setProgress(15);
                    speedSeekBar.setProgress(0);
                    return;
                } else {
                    return;
                }
            case R.id.iv_snail_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "snail";
                resetEffectButtons();
                if (snailPlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(snailPlayButton, snailButton);
                    return;
                }
                return;
            case R.id.iv_turtlespeed:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "turtle";
                resetEffectButtons();
                if (fromCallIntent) {
                    if (turtleButton.getVisibility() == View.VISIBLE) {
                        selectEffectButton(turtleButton, turtlePlayButton);
                        return;
                    }
                    return;
                } else if (MainActivity.this.audioRecord != null && turtleButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(turtleButton, turtlePlayButton);
                    startEffect(6000, 4);
                    genderSeekBar.setProgress(20);
                    speedSeekBar.setProgress(5);
                    return;
                } else {
                    return;
                }
            case R.id.iv_turtlespeed_play:
                stopEffectPlayback();
                effectSelected = false;
                selectedVoice = "turtle";
                resetEffectButtons();
                if (turtlePlayButton.getVisibility() == View.VISIBLE) {
                    selectEffectButton(turtlePlayButton, turtleButton);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Starts the capture: onPreExecute sets recording true on the UI thread before recordAudio's
     * loop tests it, since onClick has just set it false; doInBackground then stays in that loop
     * until recording is cleared.
     */
    public class RecordTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            MainActivity.this.recording = true;
        }

        @Override
        public Void doInBackground(Void... params) {
            MainActivity.recordAudio(MainActivity.this);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }




    /**
     * Called after a successful save: closes the panel, stops playback and the recorder through
     * releaseAudio, replaces the player, then opens ShareActivity with the saved path.
     */
    @SuppressLint("WrongConstant")
    public void openShareActivity() {
        if (customLayout.getVisibility() == View.VISIBLE) {
            resetButtonsAndHide();
        }

        try {

            releaseAudio();


            // With a player present it is stopped, released and replaced; any exception here is
            // ignored, so the share screen still opens.
            if (mediaPlayer.isPlaying() || mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
        } catch (Exception e) {
        }


        Intent shareIntent = new Intent(MainActivity.this, ShareActivity.class);
        shareIntent.putExtra("path", savedPath);
        // SINGLE_TOP reuses a ShareActivity already at the top of the task instead of stacking
        // another.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(shareIntent);
    }


}
