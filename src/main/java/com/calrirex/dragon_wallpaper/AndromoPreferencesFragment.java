/*
 * A preference fragment whose onCreatePreferences does nothing, so it adds no preferences itself.
 */
package com.calrirex.dragon_wallpaper;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class AndromoPreferencesFragment extends PreferenceFragmentCompat
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
