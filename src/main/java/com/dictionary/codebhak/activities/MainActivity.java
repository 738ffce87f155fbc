/*
 * Shows the dictionary screen: it opens the database that DatabaseInitializer prepared, read-only,
 * and looks up the search box's text on every change. All matches are listed, or the empty view is
 * shown when there are none. The direction button flips englishToAmharic and loads that side's
 * default word, and that text change itself triggers the lookup. The database stays open from
 * onCreate to onDestroy, and every query runs on the main thread.
 */
package com.dictionary.codebhak.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dictionary.codebhak.R;
import com.dictionary.codebhak.init.DatabaseInitializer;

import dictionary.core.app.config.DictionaryConfig;

/** The dictionary: looks the typed word up in the prepared database, English→Amharic or back. */
public class MainActivity extends AppCompatActivity implements TextWatcher {

    private final DictionaryConfig config = DictionaryConfig.sharedInstance();
    private SQLiteDatabase database;
    private boolean englishToAmharic = true;
    private EditText search;
    private Button direction;
    private TextView result;
    private ImageView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before the layout inflates, so the configured theme styles
        // these views.
        setTheme(config.appTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dictionary_main);
        // Requires a finished DatabaseInitializer run, since databaseFile is the static path that
        // run leaves behind.
        database = SQLiteDatabase.openDatabase(DatabaseInitializer.databaseFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        search = findViewById(R.id.search);
        direction = findViewById(R.id.direction);
        result = findViewById(R.id.result);
        emptyView = findViewById(R.id.empty_view);
        emptyView.setImageResource(config.emptyViewImage);
        // Registered before the first showDirection call, so its setText looks up the default word
        // at once.
        search.addTextChangedListener(this);
        direction.setOnClickListener(v -> {
            englishToAmharic = !englishToAmharic;
            showDirection();
        });
        showDirection();
    }

    private void showDirection() {
        direction.setText(englishToAmharic ? R.string.english_to_amharic : R.string.amharic_to_english);
        direction.setCompoundDrawablesWithIntrinsicBounds(englishToAmharic ? config.switchAbFlag : config.switchBaFlag,
                null, null, null);
        // Replacing the text fires afterTextChanged, so each flip shows the default word's
        // translation, and any typed word is lost.
        search.setText(englishToAmharic ? config.defaultEnglishWord : config.defaultAnotherWord);
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder found = new StringBuilder();
        // Only the English side ignores case; Amharic must match exactly. Each matching row
        // becomes one line, so the two matches for "hello" show as two lines.
        String sql = englishToAmharic ? "SELECT amharic FROM words WHERE english = ? COLLATE NOCASE"
                : "SELECT english FROM words WHERE amharic = ?";
        // The input is trimmed and bound as a parameter, and try-with-resources closes the cursor
        // before the views change.
        try (Cursor cursor = database.rawQuery(sql, new String[]{s.toString().trim()})) {
            while (cursor.moveToNext()) found.append(found.length() > 0 ? "\n" : "").append(cursor.getString(0));
        }
        result.setText(found);
        result.setVisibility(found.length() > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(found.length() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }
}
