/*
 * Lists every country from CountryUtils and returns the tapped one to the caller. The adapter
 * builds a first-letter index once, in its constructor, recording each letter and the position
 * where it first appears. The SectionIndexer methods then map between letters and positions. The
 * index is right only if the countries arrive grouped by first letter, as name order gives. The
 * click handler reads the same adapter, so the country returned is the one on screen.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.widget.contact.CountryListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a country: the list in name order with an index of first letters. The result carries
 * "COUNTRY_NAME" and "PHONE_CODE".
 */
public class CountryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        initToolbar();
        setTitle(R.string.ty_login_country);
        setDisplayHomeAsUpEnabled();
        // Final so the click listener below can reach it.
        final CountryAdapter adapter = new CountryAdapter(CountryUtils.getCountries(this));
        CountryListView listView = (CountryListView) findViewById(R.id.country_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryData country = adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("COUNTRY_NAME", country.getCountryName());
                data.putExtra("PHONE_CODE", country.getCountryCode());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Returns false, so the picker opens without a signed-in user.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    private class CountryAdapter extends ArrayAdapter<CountryData> implements SectionIndexer {

        /**
         * Section letters, each listed once, in order of first appearance.
         */
        private final List<String> letters = new ArrayList<>();
        /**
         * starts.get(i) is the position of the first country under letters.get(i), so the two
         * lists always have the same length.
         */
        private final List<Integer> starts = new ArrayList<>();

        CountryAdapter(List<CountryData> countries) {
            super(CountryListActivity.this, android.R.layout.simple_list_item_1, countries);
            for (int i = 0; i < countries.size(); i++) {
                // Uses the first character, upper-cased, so "albania" and "Albania" share a
                // section. An empty name makes substring throw here.
                String letter = countries.get(i).getCountryName().substring(0, 1).toUpperCase();
                // A letter already seen adds nothing. If it shows up again after other letters,
                // its section still points to its first run.
                if (!letters.contains(letter)) {
                    letters.add(letter);
                    starts.add(i);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            CountryData country = getItem(position);
            // Gives for example "China  +86", with two spaces before the plus.
            view.setText(country.getCountryName() + "  +" + country.getCountryCode());
            return view;
        }

        @Override
        public Object[] getSections() {
            return letters.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // A section outside the letters list makes get throw.
            return starts.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Walks forward while the next section starts at or before position. With starts [0,
            // 3, 7], position 5 stops at section 1 and position 7 reaches section 2. An empty list
            // gives 0.
            int section = 0;
            while (section + 1 < starts.size() && starts.get(section + 1) <= position) {
                section++;
            }
            return section;
        }
    }
}
