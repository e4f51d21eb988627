/*
 * Shows the menu of playable web games and launches the chosen one. The list comes from a JSON
 * string kept in preferences under key_games. fetchLatestGames fills that key from Firebase Remote
 * Config when online, or from the built-in JSON when offline, and loadList rebuilds the rows from
 * it. A tap, or a launch carrying notification extras, turns a Game into either an external view
 * intent or a PlayGameActivity start.
 */
package com.eldevo.minigames;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends MyActivity {
    /**
     * Built-in catalogue that serves as the Remote Config default, the offline value and the
     * fallback for an empty stored string; Gson maps it into GamesResponse as a games array of
     * objects with name, icon and url.
     */
    public static String games = "{\n" +
            "  \"games\": [\n" +
            "    {\n" +
            "      \"name\": \"Minesweeper\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/minesweeper300x200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/Minesweeper\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Double Solitaire\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/doublesolitaire300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/DoubleSolitaire\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Tapman\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/tapman300.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/Tapman\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Tennis\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/tennis300x200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/Tennis\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Flower Triple Mahjong\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/flowertriplemahjong300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/FlowerTripleMahjong\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"A Day In The Museum\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/adayinthemuseum300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/ADayInTheMuseum\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Pinball\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/pinball300.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/Pinball\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Jungle Jump\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/junglejump300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/JungleJump\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"1010 Bricks\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/1010bricks300.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/1010Bricks\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Traffic Racer\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/trafficracer300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/TrafficRacer\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Jigsaw Jam Cars\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/jigsawjamcars300200.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/JigsawJamCars\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"name\": \"Dots And Boxes\",\n" +
            "      \"icon\": \"https://www.htmlgames.com/uploaded/thumb/dotsandboxes300.jpg\",\n" +
            "      \"url\": \"https://cdn.htmlgames.com/DotsAndBoxes\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";
    /**
     * Set in fetchLatestGames and nulled in onDestroy; the fetch callback checks it, so a
     * completion after destroy does nothing.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both steps run before handleNotification, so the menu is built even when a notification
        // launch finishes this activity at once.
        fetchLatestGames();
        loadList();
        showBannerAdd();
        handleNotification();
    }

    /**
     * Any non-empty extras bundle is treated as a notification payload. Missing keys become empty
     * strings and orientation defaults to portrait. openExternal is true only for the text true in
     * any case, so a payload of just url=X opens X inside PlayGameActivity in portrait. The
     * activity then finishes, and PlayGameActivity restarts the menu on exit because
     * fromNotification is true.
     */
    private void handleNotification() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.size() > 0) {
            Game game = new Game();
            game.setIcon(bundle.getString("icon", ""));
            game.setName(bundle.getString("name", ""));
            game.setUrl(bundle.getString("url", ""));
            game.setOpenExternal("true".equalsIgnoreCase(bundle.getString("openExternal", "")));
            game.setOrientation(bundle.getString("orientation", "portrait"));
            openUrl(game, true);
            finish();
        }
    }

    private void fetchLatestGames() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of zero makes every fetchAndActivate call go to the server
        // instead of reusing a recent fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The built-in JSON is what getString returns for games while no remote value has been
        // activated.
        Map<String, Object> defaultConfigMap = new HashMap<>();
        defaultConfigMap.put("games", games);

        mFirebaseRemoteConfig.setDefaultsAsync(defaultConfigMap);

        getStringPreferences(this, "key_games");

        // Online, the list is rebuilt only after a successful fetch; on failure nothing is saved
        // and the earlier rows stay. Offline, the built-in JSON overwrites any previously saved
        // remote list.
        if (MyApplication.isNetworkAvailable(this)) {
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(Task<Boolean> task) {
                            if (task.isSuccessful() && mFirebaseRemoteConfig != null) {
                                String games = mFirebaseRemoteConfig.getString("games");
                                saveStringPreferences(MainActivity.this, "key_games", games);
                                loadList();
                            }
                        }
                    });
        } else {
            saveStringPreferences(this, "key_games", games);
            loadList();
        }

        MyApplication.setScreen(this, "MenuScreen");
    }

    /**
     * Rebuilds the menu rows from the stored JSON. removeAllViews comes first because loadList
     * runs more than once, from onCreate and again after a fetch or offline save, and without it
     * the rows would be appended twice.
     */
    private void loadList() {
        LinearLayout lytGamesList = findViewById(R.id.lytGamesList);
        lytGamesList.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        String gamesString = getStringPreferences(this, "key_games");
        // An empty or missing stored string falls back to the built-in JSON; text that does not
        // parse as GamesResponse makes Gson throw here.
        if (TextUtils.isEmpty(gamesString)) {
            gamesString = games;
        }
        // From here the name games means this parsed list, not the static JSON string used just
        // above.
        ArrayList<Game> games = new Gson().fromJson(gamesString, GamesResponse.class).getGames();
        for (int i = 0; i < games.size(); i++) {
            Game game = games.get(i);
            View row = inflater.inflate(R.layout.games_list_row, null);
            ImageView imgIcon = row.findViewById(R.id.imgIcon);
            TextView txtName = row.findViewById(R.id.tvGameName);

            Glide.with(this).load(game.getIcon()).into(imgIcon);
            // Each iteration declares its own game, so every row's listener opens the game it was
            // built for.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(game, false);
                }
            });

            txtName.setText(game.getName());
            lytGamesList.addView(row);
        }
    }

    /**
     * External games go to whatever app handles ACTION_VIEW for the url. The rest are passed whole
     * to PlayGameActivity, which reads them back with getSerializableExtra, so Game must stay
     * Serializable.
     */
    private void openUrl(Game game, boolean fromNotification) {
        if (game.isOpenExternal()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(MainActivity.this, PlayGameActivity.class);
            intent.putExtra("game", game);
            intent.putExtra("fromNotification", fromNotification);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFirebaseRemoteConfig = null;
    }
}
