/*
 * Plays a named presentation as a slideshow in which each slide is an image plus an audio clip.
 * onCreate reads the "name" extra and requests that presentation's slides through a Retrofit 1
 * RestAdapter. The success callback parses the JSON array into arrayList, shows the first image
 * and starts its audio. counter indexes the current slide and is shared by the Previous and Next
 * handlers and by the timed auto-advance, which a switch turns on; check decides whether the timed
 * chain re-arms itself. mPlayer holds the single MediaPlayer, which playAudio replaces and
 * onDestroy releases.
 */
package com.melrarix.navi.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrarix.navi.R;
import com.melrarix.navi.utils.PPTDetailModel;
import com.melrarix.navi.utils.RegisterAPI;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreNextActivity extends AppCompatActivity {
    Button next, previous;
    ImageView imageView;
    /**
     * Index of the slide on screen; Next and the timers can raise it to arrayList.size(), one past
     * the last slide, where nothing new is shown and Previous steps back to the last slide.
     */
    int counter = 0;
    Animation animation;
    AlertDialog dialog;
    ArrayList<PPTDetailModel> arrayList;
    MediaPlayer mPlayer;
    Intent intent;
    /**
     * Audio URL of element 0 of the response, played once loading finishes.
     */
    String audioUrl;
    Switch simpleSwitch;
    BaseAdapter mAdapter1;
    /**
     * Holds "yes" or "no"; automatic re-arms its timer only while it is "yes".
     */
    String check;
    private boolean mIsAdapter1 = true;
    /**
     * Created with the activity, so posted slide changes run on the UI thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_next);
        imageView = findViewById(R.id.img);
        previous = findViewById(R.id.pre);
        next = findViewById(R.id.nxt);
        dialog = new SpotsDialog(this);
        arrayList = new ArrayList<>();
        intent = getIntent();
        // The slide list arrives asynchronously; until the callback runs arrayList is empty and
        // Next, Previous and the timers change nothing.
        fetch_ppt_data(intent.getStringExtra("name"));
        check = "yes";


        simpleSwitch = findViewById(R.id.simpleSwitch);
        simpleSwitch.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                // Switching on hides the manual buttons and starts
                                                // the 10-second auto-advance chain.
                                                if (simpleSwitch.isChecked()) {

                                                    previous.setVisibility(View.GONE);
                                                    next.setVisibility(View.GONE);
                                                    automatic();
                                                } else {
                                                    previous.setVisibility(View.VISIBLE);
                                                    next.setVisibility(View.VISIBLE);
                                                    // Switching off stops the chain from re-arming, but
                                                    // a step already posted still fires once.
                                                    check = "no";

                                                }
                                            }
                                        }
        );


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, Back included, stops the current audio before the default handling runs.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops pending auto-advance steps so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    public void previous(View view) {
        // At index 0 this does nothing; from counter 3 it shows slide 2 and plays its audio.
        if (counter > 0) {
            counter--;
            animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
            imageView.setAnimation(animation);

            Picasso.with(this).load(arrayList.get(counter).getImage()).fit().into(imageView);
            mPlayer.pause();
            playAudio(arrayList.get(counter).getSound());


        }
    }

    public void next(View view) {
        // With 3 slides, Next from counter 2 raises it to 3, which equals the size, so nothing is
        // loaded and the last clip keeps playing; a further press is ignored.
        if (counter < arrayList.size()) {
            counter++;
            if (counter != arrayList.size()) {
                animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                imageView.setAnimation(animation);

                Picasso.with(this).load(arrayList.get(counter).getImage()).fit().into(imageView);
                mPlayer.pause();
                playAudio(arrayList.get(counter).getSound());
            }
        }
    }


    /**
     * Builds a fresh MediaPlayer for the URL; prepare waits until the source is ready and then
     * start plays it. Any of the caught exceptions is printed, and mPlayer keeps the new,
     * unstarted player.
     */
    public void playAudio(final String url) {
        try {
            if (mPlayer != null) {
                // Releasing the previous player first keeps only one player alive at a time.
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void fetch_ppt_data(String name) {
        // A new adapter is built on each call; the RegisterAPI paths are resolved against this
        // endpoint.
        final RegisterAPI api = new RestAdapter.Builder().setEndpoint("http://navi-server.example/apps/navi/").build().create(RegisterAPI.class);
        api.fetch_ppt_data(name, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                try {
                    //Initializing buffered reader
                    BufferedReader reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
                    //Reading the output in the string
                    String data = reader.readLine();
                    try {
                        // Only the first line of the body was read, so the whole JSON array must
                        // be on that line.
                        JSONArray arr = new JSONArray(data);
                        // An empty array throws JSONException here, caught below, so nothing is
                        // shown.
                        JSONObject obj = arr.getJSONObject(0);
                        String response_id = obj.getString("id");
                        // A first element whose id is "0" means no slides; the dialog's OK button
                        // closes the activity.
                        if (response_id.equals("0")) {
                            final PrettyDialog pDialog = new PrettyDialog(PreNextActivity.this);
                            pDialog.setTitle("Alert")
                                    .setMessage("No data Found.")
                                    .setAnimationEnabled(true)
                                    .setIcon(R.drawable.dialog)
                                    .setIconTint(R.color.colorPrimaryDark)
                                    .addButton(
                                            "OK",                    // button text
                                            android.R.color.white,        // button text color
                                            R.color.colorPrimaryDark,        // button background color
                                            new PrettyDialogCallback() {        // button OnClick listener
                                                @Override
                                                public void onClick() {
                                                    finish();
                                                    pDialog.dismiss();
                                                }
                                            }
                                    )
                                    .show();
                        } else {
                            // Taken from element 0, so at counter 0 it is the same clip as
                            // arrayList.get(0).getSound().
                            audioUrl = obj.getString("audio");
                            //Looping through all the elements
                            for (int i = 0; i < arr.length(); i++) {
                                //Getting json object
                                JSONObject obj1 = arr.getJSONObject(i);
                                // A missing "image", "name" or "audio" key throws JSONException,
                                // which ends parsing and skips showing the first slide; elements
                                // added before it stay in arrayList.
                                PPTDetailModel model = new PPTDetailModel();

                                model.setImage(obj1.getString("image"));
                                model.setName(obj1.getString("name"));
                                model.setSound(obj1.getString("audio"));
                                arrayList.add(model);
                            }
                            // counter is still 0 here, because nothing can advance it while the
                            // list is empty, so this shows the first slide.
                            Picasso.with(PreNextActivity.this).load(arrayList.get(counter).getImage()).fit().into(imageView);
                            playAudio(audioUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Any RetrofitError, including HTTP and conversion errors, gives this same
                // message.
                Toast.makeText(getApplicationContext(), "Requires internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears any pending step, then after 10 000 ms advances one slide, pausing the current player
     * first, and hands over to automatic for the following steps.
     */
    public void Auto(View view) {
        check = "yes";
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (counter < arrayList.size()) {
                    counter++;
                    if (counter != arrayList.size()) {
                        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                        imageView.setAnimation(animation);
                        Picasso.with(PreNextActivity.this).load(arrayList.get(counter).getImage()).fit().into(imageView);
                        mPlayer.pause();
                        playAudio(arrayList.get(counter).getSound());
                        automatic();

                    }
                }
            }
        }, 10000);
    }

    /**
     * Each call replaces any pending step with one that, after 10 000 ms, advances counter, shows
     * that slide, plays its audio and re-arms itself while check is "yes". With 3 slides from
     * counter 0, steps at 10 s and 20 s show slides 1 and 2; the step at 30 s moves counter to 3
     * and the chain ends.
     */
    public void automatic() {
        // Setting the flag here means that switching on again resumes the chain even after Stop.
        check = "yes";
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (counter < arrayList.size()) {
                    counter++;
                    if (counter != arrayList.size()) {
                        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
                        imageView.setAnimation(animation);
                        Picasso.with(PreNextActivity.this).load(arrayList.get(counter).getImage()).fit().into(imageView);

                        playAudio(arrayList.get(counter).getSound());
                        if (check == "yes") {
                            automatic();

                        }


                    }
                }
            }
        }, 10000);


    }


    /**
     * Only clears the flag; the already posted step still fires once, and its check ends the
     * chain. A step posted by Auto calls automatic, which sets check back to "yes", so Stop during
     * Auto's first wait does not end the chain.
     */
    public void Stop(View view) {
        check = "no";

    }
}
