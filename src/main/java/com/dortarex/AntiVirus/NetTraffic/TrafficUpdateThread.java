/*
 * Accumulates device-wide mobile and wifi byte counts into daily database rows and into stored
 * today and month totals, on a worker thread for NetTrafficAlarmReceiver. Each run reads the four
 * system counters and compares them with the previous readings kept in the receiver's static
 * sysTodayTraffic array, turning the differences into sysDelta. Both arrays use index 0 for mobile
 * rx, 1 for mobile tx, 2 for wifi rx and 3 for wifi tx. The deltas are added to today's row, and
 * the new readings become the next baseline. The month totals are zeroed on the settlement day and
 * the today totals on a day change, and the results are stored and copied onto the receiver before
 * alarmHandler is signalled.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.os.Build;

import com.dortarex.AntiVirus.util.AppUtils;
import com.dortarex.AntiVirus.util.ScanDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class TrafficUpdateThread extends Thread {
    private NetTrafficAlarmReceiver receiver;

    TrafficUpdateThread(NetTrafficAlarmReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
        long sysMobileRx;
        long sysMobileTx;
        long sysWifiRx;
        long sysWifiTx;
        try {
            int sdkVersion = AppUtils.getSdkVersion();
            // Before API level 8 (FROYO) the NetStats readers supply the counters. From FROYO on,
            // mobile counts come from TrafficStats and wifi counts from the helper's sysfs
            // interface files.
            if (Build.VERSION_CODES.FROYO > sdkVersion) {
                sysMobileRx = NetStats.getRxBytes(NetStats.getMobileInterface());
                sysMobileTx = NetStats.getTxBytes(NetStats.getMobileInterface());
            } else {
                NetTrafficHelper.getMobileInterface();
                sysMobileRx = NetTrafficHelper.getMobileRxBytes();
                NetTrafficHelper.getMobileInterface();
                sysMobileTx = NetTrafficHelper.getMobileTxBytes();
            }
            if (Build.VERSION_CODES.FROYO > sdkVersion) {
                sysWifiRx = NetStats.getRxBytes(NetStats.getWifiInterface());
                sysWifiTx = NetStats.getTxBytes(NetStats.getWifiInterface());
            } else {
                // A missing wifi interface reads as 0, so its delta is 0 whatever the baseline,
                // and it adds no traffic.
                sysWifiRx = NetTrafficHelper.getInterfaceRxBytes(NetTrafficHelper.getWifiInterface());
                sysWifiTx = NetTrafficHelper.getInterfaceTxBytes(NetTrafficHelper.getWifiInterface());
            }
            Calendar c = Calendar.getInstance();
            long currentTime = c.getTimeInMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The format-and-parse round trip strips the time of day, leaving local midnight in
            // milliseconds, which is both the key of today's row and the value compared with
            // currentDay.
            long today = simpleDateFormat.parse(simpleDateFormat.format(currentTime)).getTime();
            boolean dayTrafficIsNull = false;
            // Nothing changed since the last run: skip without notifying the handler
            if (NetTrafficAlarmReceiver.currentDay == today && NetTrafficAlarmReceiver.sysTodayTraffic[0] == sysMobileRx && NetTrafficAlarmReceiver.sysTodayTraffic[1] == sysMobileTx && NetTrafficAlarmReceiver.sysTodayTraffic[2] == sysWifiRx && NetTrafficAlarmReceiver.sysTodayTraffic[3] == sysWifiTx) {
                return;
            }
            // A counter below the last reading means it was reset, so the whole value is new traffic
            if (sysMobileRx < NetTrafficAlarmReceiver.sysTodayTraffic[0]) {
                NetTrafficAlarmReceiver.sysDelta[0] = sysMobileRx;
            } else {
                NetTrafficAlarmReceiver.sysDelta[0] = sysMobileRx - NetTrafficAlarmReceiver.sysTodayTraffic[0];
            }
            if (sysMobileTx < NetTrafficAlarmReceiver.sysTodayTraffic[1]) {
                NetTrafficAlarmReceiver.sysDelta[1] = sysMobileTx;
            } else {
                NetTrafficAlarmReceiver.sysDelta[1] = sysMobileTx - NetTrafficAlarmReceiver.sysTodayTraffic[1];
            }
            if (sysWifiRx < NetTrafficAlarmReceiver.sysTodayTraffic[2]) {
                NetTrafficAlarmReceiver.sysDelta[2] = sysWifiRx;
            } else {
                NetTrafficAlarmReceiver.sysDelta[2] = sysWifiRx - NetTrafficAlarmReceiver.sysTodayTraffic[2];
            }
            if (sysWifiTx < NetTrafficAlarmReceiver.sysTodayTraffic[3]) {
                NetTrafficAlarmReceiver.sysDelta[3] = sysWifiTx;
            } else {
                NetTrafficAlarmReceiver.sysDelta[3] = sysWifiTx - NetTrafficAlarmReceiver.sysTodayTraffic[3];
            }
            // The database stays open through the month-cycle queries below and is closed only at
            // the end of the try block.
            ScanDatabase database = new ScanDatabase(this.receiver.context);
            database.open();
            TrafficData dayTrafficData = database.getDayNetTraffic(today);
            // The first run of a day creates a row holding just this run's deltas, and
            // dayTrafficIsNull records that, so the day-change branch below does not rebuild
            // totals from it.
            if (dayTrafficData == null) {
                dayTrafficIsNull = true;
                dayTrafficData = new TrafficData();
                dayTrafficData.setDateTime(today);
                dayTrafficData.setMobileRxBytes(dayTrafficData.getMobileRxBytes() + NetTrafficAlarmReceiver.sysDelta[0]);
                dayTrafficData.setMobileTxBytes(dayTrafficData.getMobileTxBytes() + NetTrafficAlarmReceiver.sysDelta[1]);
                dayTrafficData.setWifiRxBytes(dayTrafficData.getWifiRxBytes() + NetTrafficAlarmReceiver.sysDelta[2]);
                dayTrafficData.setWifiTxBytes(dayTrafficData.getWifiTxBytes() + NetTrafficAlarmReceiver.sysDelta[3]);
                database.insertDayNetTraffic(dayTrafficData);
            } else {
                // An existing row is increased in place by the same deltas and written back.
                dayTrafficData.setMobileRxBytes(dayTrafficData.getMobileRxBytes() + NetTrafficAlarmReceiver.sysDelta[0]);
                dayTrafficData.setMobileTxBytes(dayTrafficData.getMobileTxBytes() + NetTrafficAlarmReceiver.sysDelta[1]);
                dayTrafficData.setWifiRxBytes(dayTrafficData.getWifiRxBytes() + NetTrafficAlarmReceiver.sysDelta[2]);
                dayTrafficData.setWifiTxBytes(dayTrafficData.getWifiTxBytes() + NetTrafficAlarmReceiver.sysDelta[3]);
                database.updateDayNetTraffic(dayTrafficData);
            }
            // The new readings become the baseline for the next run and are also persisted under
            // the SysToday keys.
            NetTrafficAlarmReceiver.sysTodayTraffic[0] = sysMobileRx;
            NetTrafficAlarmReceiver.sysTodayTraffic[1] = sysMobileTx;
            NetTrafficAlarmReceiver.sysTodayTraffic[2] = sysWifiRx;
            NetTrafficAlarmReceiver.sysTodayTraffic[3] = sysWifiTx;
            AppUtils.putLong(this.receiver.context, "SysTodayMobileRx", "DortaRex_AntiVirus", sysMobileRx);
            AppUtils.putLong(this.receiver.context, "SysTodayMobileTx", "DortaRex_AntiVirus", sysMobileTx);
            AppUtils.putLong(this.receiver.context, "SysTodayWifiRx", "DortaRex_AntiVirus", sysWifiRx);
            AppUtils.putLong(this.receiver.context, "SysTodayWifiTx", "DortaRex_AntiVirus", sysWifiTx);
            // The stored setting is one less than the day of the month, so a stored 0 means day 1.
            int settlementDay = AppUtils.getInt(this.receiver.context, "SettlementDay", "DortaRex_AntiVirus") + 1;
            Calendar c2 = Calendar.getInstance();
            int year = c2.get(Calendar.YEAR);
            int month = c2.get(Calendar.MONTH) + 1;
            int day = c2.get(Calendar.DATE);
            // Clamp the settlement day to the length of the current month
            if ((4 == month || 6 == month || 9 == month || 11 == month) && settlementDay > 30) {
                settlementDay = 30;
            }
            if (2 == month) {
                if (year % 4 == 0) {
                    if (settlementDay > 29) {
                        settlementDay = 29;
                    }
                } else if (settlementDay > 28) {
                    settlementDay = 28;
                }
            }
            // CurrentMonthClear makes the reset happen once per cycle. The first run on the
            // settlement day zeroes both month totals and sets the flag, so later runs that day
            // skip the reset. Any run on another day clears the flag for the next cycle.
            if (day == settlementDay) {
                if (!AppUtils.getBoolean(this.receiver.context, "CurrentMonthClear", "DortaRex_AntiVirus", false)) {
                    AppUtils.putLong(this.receiver.context, "MonthMobile", "DortaRex_AntiVirus", 0);
                    AppUtils.putLong(this.receiver.context, "MonthWifi", "DortaRex_AntiVirus", 0);
                    AppUtils.setBoolean(this.receiver.context, "CurrentMonthClear", "DortaRex_AntiVirus", true);
                }
            } else {
                AppUtils.setBoolean(this.receiver.context, "CurrentMonthClear", "DortaRex_AntiVirus", false);
            }
            // On a day change the new day is persisted, and both today totals start from 0.
            if (NetTrafficAlarmReceiver.currentDay != today) {
                NetTrafficAlarmReceiver.currentDay = today;
                AppUtils.putLong(this.receiver.context, "CurrentDay", "DortaRex_AntiVirus", NetTrafficAlarmReceiver.currentDay);
                AppUtils.putLong(this.receiver.context, "TodayMobile", "DortaRex_AntiVirus", 0);
                AppUtils.putLong(this.receiver.context, "TodayWifi", "DortaRex_AntiVirus", 0);
                // When today's row already existed before this run, the today and month totals are
                // rebuilt from database sums rather than left at 0.
                if (!dayTrafficIsNull) {
                    long lastTimeDayTraffic = AppUtils.getLong(this.receiver.context, "TodayMobile", "DortaRex_AntiVirus");
                    long lastTimeWifiTraffic = AppUtils.getLong(this.receiver.context, "TodayWifi", "DortaRex_AntiVirus");
                    if (0 == lastTimeDayTraffic) {
                        // Day totals are restored from the stored row sums less this run's deltas,
                        // which the row already holds and which are added again below.
                        AppUtils.putLong(this.receiver.context, "TodayMobile", "DortaRex_AntiVirus", (dayTrafficData.getMobileRxBytes() + dayTrafficData.getMobileTxBytes() - NetTrafficAlarmReceiver.sysDelta[0]) - NetTrafficAlarmReceiver.sysDelta[1]);
                    }
                    if (0 == lastTimeWifiTraffic) {
                        AppUtils.putLong(this.receiver.context, "TodayWifi", "DortaRex_AntiVirus", (dayTrafficData.getWifiRxBytes() + dayTrafficData.getWifiTxBytes() - NetTrafficAlarmReceiver.sysDelta[2]) - NetTrafficAlarmReceiver.sysDelta[3]);
                    }
                    AppUtils.getLong(this.receiver.context, "MonthMobile", "DortaRex_AntiVirus");
                    AppUtils.getLong(this.receiver.context, "MonthWifi", "DortaRex_AntiVirus");
                    // Month totals are set to the database cycle sums less this run's deltas,
                    // because the row already contains those deltas and they are added back below.
                    AppUtils.putLong(this.receiver.context, "MonthMobile", "DortaRex_AntiVirus", (database.getMobileTrafficThisCycle() - NetTrafficAlarmReceiver.sysDelta[0]) - NetTrafficAlarmReceiver.sysDelta[1]);
                    AppUtils.putLong(this.receiver.context, "MonthWifi", "DortaRex_AntiVirus", (database.getWifiTrafficThisCycle() - NetTrafficAlarmReceiver.sysDelta[2]) - NetTrafficAlarmReceiver.sysDelta[3]);
                }
            }
            long dayTrafficNum = AppUtils.getLong(this.receiver.context, "TodayMobile", "DortaRex_AntiVirus");
            long wifiTrafficNum = AppUtils.getLong(this.receiver.context, "TodayWifi", "DortaRex_AntiVirus");
            // For example, a stored TodayMobile of 10000 with deltas of 1500 and 500 gives 12000,
            // which is stored and copied onto the receiver.
            this.receiver.todayMobile = dayTrafficNum + NetTrafficAlarmReceiver.sysDelta[0] + NetTrafficAlarmReceiver.sysDelta[1];
            this.receiver.todayWifi = wifiTrafficNum + NetTrafficAlarmReceiver.sysDelta[2] + NetTrafficAlarmReceiver.sysDelta[3];
            AppUtils.putLong(this.receiver.context, "TodayMobile", "DortaRex_AntiVirus", this.receiver.todayMobile);
            AppUtils.putLong(this.receiver.context, "TodayWifi", "DortaRex_AntiVirus", this.receiver.todayWifi);
            long monthMobile = AppUtils.getLong(this.receiver.context, "MonthMobile", "DortaRex_AntiVirus");
            long monthWifi = AppUtils.getLong(this.receiver.context, "MonthWifi", "DortaRex_AntiVirus");
            // Month totals gain the same deltas; for example, 50000 plus 1500 and 500 gives 52000.
            this.receiver.monthMobile = NetTrafficAlarmReceiver.sysDelta[0] + monthMobile + NetTrafficAlarmReceiver.sysDelta[1];
            this.receiver.monthWifi = NetTrafficAlarmReceiver.sysDelta[2] + monthWifi + NetTrafficAlarmReceiver.sysDelta[3];
            AppUtils.putLong(this.receiver.context, "MonthMobile", "DortaRex_AntiVirus", monthMobile + NetTrafficAlarmReceiver.sysDelta[0] + NetTrafficAlarmReceiver.sysDelta[1]);
            AppUtils.putLong(this.receiver.context, "MonthWifi", "DortaRex_AntiVirus", monthWifi + NetTrafficAlarmReceiver.sysDelta[2] + NetTrafficAlarmReceiver.sysDelta[3]);
            database.close();
        } catch (ParseException e2) {
            e2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached after success or after a caught exception, but not after the early return taken
        // when the counters are unchanged.
        this.receiver.alarmHandler.sendEmptyMessage(0);
    }
}
