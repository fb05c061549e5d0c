/*
 * Shows three rows for the watch's distance unit, temperature unit and language, each built from
 * values stored in SPUtil. A click on a unit row flips the stored unit, redraws that row from
 * storage and sends the unit command. The language row, only while connected, offers type 0 plus
 * each type from getRkDeviceLanguageList. The choice is stored, the row is redrawn and the
 * language command is sent.
 */
package com.yc.pedometer;

import android.app.AlertDialog;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.gptapi.LanguageUtils;
import com.yc.pedometer.info.BandLanguageInfo;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's units (18: distance and temperature, a click switches each) and its language (31,
 * one of those it reported, or the phone's).
 */
public class GeneralSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_general_setting;
    }

    @Override
    protected void addRows() {
        final SPUtil sp = SPUtil.getInstance();
        final TextView distance = addValue(distanceText(), null);
        // Each click flips between kilometres and imperial: the new value is the inverse of what
        // isKmType reports now.
        distance.setOnClickListener(v -> {
            sp.setMetriceUnit(!sp.isKmType());
            distance.setText(distanceText());
            // The row text is set before the sync, so it shows the new unit even if the command
            // does not reach the watch.
            syncCommand(SyncParameterUtils.SYNC_UNIT_COMMAND);
        });
        final TextView temperature = addValue(temperatureText(), null);
        temperature.setOnClickListener(v -> {
            // Stored status 1 reads as Fahrenheit in temperatureText; any other value counts as
            // Celsius and becomes 1 on the next click.
            sp.setTemperatureUnitStatus(sp.getTemperatureUnitStatus() == 1 ? 0 : 1);
            temperature.setText(temperatureText());
            syncCommand(SyncParameterUtils.SYNC_UNIT_COMMAND);
        });
        final TextView language = addValue(languageText(), null);
        language.setOnClickListener(v -> {
            // Without a connection the click does nothing: no dialog, no change.
            if (!connected()) {
                return;
            }
            final List<BandLanguageInfo> languages = new ArrayList<>();
            // Type 0 always leads the list, ahead of the types the language list returns, so
            // dialog index 0 is type 0.
            languages.add(new BandLanguageInfo(LanguageUtils.getInstance().languageTypeToStringDisplay(0), 0, sp.getBandLanguageType() == 0));
            for (int type : LanguageUtils.getInstance().getRkDeviceLanguageList()) {
                languages.add(new BandLanguageInfo(LanguageUtils.getInstance().languageTypeToStringDisplay(type), type, sp.getBandLanguageType() == type));
            }
            String[] names = new String[languages.size()];
            // Stays 0 when the stored type matches no entry, so type 0 is then preselected; if two
            // entries match, the last one wins.
            int selected = 0;
            for (int i = 0; i < names.length; i++) {
                names[i] = languages.get(i).getLanguageName();
                if (languages.get(i).isSelect()) selected = i;
            }
            // The dialog's names array and languages share one order, so which indexes the chosen
            // entry directly.
            new AlertDialog.Builder(this).setTitle(R.string.band_language).setSingleChoiceItems(names, selected, (dialog, which) -> {
                sp.setBandLanguageType(languages.get(which).getBandLanguageType());
                language.setText(languageText());
                syncCommand(SyncParameterUtils.SYNC_BAND_LANGUAGE_COMMAND);
                dialog.dismiss();
            }).show();
        });
    }

    /**
     * Label and unit are joined by two spaces; isKmType picks the kilometres string, otherwise
     * imperial.
     */
    private String distanceText() {
        return getString(R.string.distance_unit) + "  " + getString(SPUtil.getInstance().isKmType() ? R.string.kilometers : R.string.units_imperial);
    }

    private String temperatureText() {
        return getString(R.string.temperature_unit) + "  " + getString(SPUtil.getInstance().getTemperatureUnitStatus() == 1 ? R.string.fahrenheit_unit : R.string.celsius_unit);
    }

    private String languageText() {
        return getString(R.string.band_language) + "  " + LanguageUtils.getInstance().languageTypeToStringDisplay(SPUtil.getInstance().getBandLanguageType());
    }
}
