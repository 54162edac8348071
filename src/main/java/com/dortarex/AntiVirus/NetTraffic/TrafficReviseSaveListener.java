/*
 * Saves a user-corrected monthly mobile traffic figure when the revise screen's save button is
 * clicked, then closes that screen. A typed value in MB becomes the month's mobile byte total.
 * Today's mobile total is reset either to that value or to the bytes recorded in today's database
 * row. Empty input instead reloads the month figure from the database cycle total. Every exit
 * path, including caught parse and database errors, ends in finish().
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.database.SQLException;
import android.view.View;
import android.widget.EditText;

import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TrafficReviseSaveListener implements View.OnClickListener {
    private ActivityTrafficRevise activity;
    private final EditText editText;

    TrafficReviseSaveListener(ActivityTrafficRevise activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public final void onClick(View v) {
        String strInput = this.editText.getText().toString();
        if (strInput.length() > 0) {
            try {
                // Input is in MB
                long revisedMobileTraffic = (long) (Double.parseDouble(strInput) * 1024.0d * 1024.0d);
                // A monthly figure below today's stored total cannot contain all of today's use,
                // so today's total is lowered to the same value.
                if (revisedMobileTraffic < AppUtils.getLong(this.activity, "TodayMobile", "DortaRex_AntiVirus")) {
                    AppUtils.putLong(this.activity, "MonthMobile", "DortaRex_AntiVirus", revisedMobileTraffic);
                    AppUtils.putLong(this.activity, "TodayMobile", "DortaRex_AntiVirus", revisedMobileTraffic);
                } else {
                    Calendar c = Calendar.getInstance();
                    long currentTime = c.getTimeInMillis();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Formatting to yyyy-MM-dd and parsing back drops the time of day, which gives
                    // local midnight in milliseconds, the key of today's row.
                    long today = simpleDateFormat.parse(simpleDateFormat.format(currentTime)).getTime();
                    ScanDatabase database = new ScanDatabase(this.activity);
                    database.open();
                    TrafficData trafficData = database.getDayNetTraffic(today);
                    long beginTraffic = 0;
                    // With no row for today, the reset value is 0.
                    if (trafficData != null) {
                        beginTraffic = trafficData.getMobileRxBytes() + trafficData.getMobileTxBytes();
                    }
                    AppUtils.putLong(this.activity, "TodayMobile", "DortaRex_AntiVirus", beginTraffic);
                    AppUtils.putLong(this.activity, "MonthMobile", "DortaRex_AntiVirus", revisedMobileTraffic);
                    database.close();
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            } catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        } else {
            try {
                Calendar c = Calendar.getInstance();
                long currentTime = c.getTimeInMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long today = simpleDateFormat.parse(simpleDateFormat.format(currentTime)).getTime();
                ScanDatabase database = new ScanDatabase(this.activity);
                database.open();
                TrafficData trafficData = database.getDayNetTraffic(today);
                long beginTraffic = 0;
                if (trafficData != null) {
                    beginTraffic = trafficData.getMobileRxBytes() + trafficData.getMobileTxBytes();
                }
                AppUtils.putLong(this.activity, "TodayMobile", "DortaRex_AntiVirus", beginTraffic);
                // Blank input discards any manual correction and takes the month total from the
                // database's current-cycle figure.
                AppUtils.putLong(this.activity, "MonthMobile", "DortaRex_AntiVirus", database.getMobileTrafficThisCycle());
                database.close();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
        this.activity.finish();
    }
}
