// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places SDK): a search hit of
// stubs/standin/PlaceData; the texts mark the typed words with the given style, as the real SDK does.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import standin.PlaceData;

/**
 * The real prediction also gives getPlaceTypes and getDistanceMeters, which this stub lacks.
 */
public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String query;

    public AutocompletePrediction(PlaceData.Entry entry, String query) {
        placeId = entry.id;
        primaryText = entry.name;
        secondaryText = entry.address();
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(primaryText + ", " + secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        if (matchStyle == null || query == null) {
            return spannable;
        }
        String folded = PlaceData.fold(text);
        for (String word : PlaceData.fold(query).trim().split("\\s+")) {
            int at = word.isEmpty() ? -1 : folded.indexOf(word);
            if (at >= 0 && folded.length() == text.length()) {
                spannable.setSpan(CharacterStyle.wrap(matchStyle), at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
