/*
 * Keeps polling the server for the user's device list while the service is started or bound.
 * callAsynchronousTask sets up a Timer whose ticks post loadDevice onto a Handler on the main
 * thread. loadDevice sends request 2 through a single reused cJSON, and the reply comes back
 * through doResult. doResult merges the new readings into the shared cMain.user.listDevice, asks a
 * registered client to redraw through ServiceCallbacks, and raises one notification per reported
 * event. A non-zero server result stops polling and the service.
 */
package entity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;

import java.util.Timer;
import java.util.TimerTask;

import ru.dalvinia.m.mp.MainActivity;
import ru.dalvinia.m.mp.R;
import ru.dalvinia.m.mp.utils.Function;

/**
 * Acts as the cJSON callback, so every reply to loadDevice's request lands in doResult(cJSON) on
 * the main thread.
 */
public class MyService extends Service implements cJSON.callBack {
    /**
     * Returned from onBind so a client in the same process can reach this service instance
     * directly through getService.
     */
    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private ServiceCallbacks serviceCallbacks;
    private static final int NOTIFY_ID = 101;
    /**
     * Notification id, raised after each notify so every event gets its own notification instead
     * of replacing the previous one.
     */
    private int iNotification = 0;
    private int cntRun = 1;
    Intent intent;
    private PendingIntent pIntent;
    private cJSON json;
    /**
     * Both flags are written from the timer thread and the Handler's thread, hence volatile. isRun
     * gates polling, and isFreeThread stops a tick from posting while the previously posted load
     * has not yet run.
     */
    private volatile Boolean isFreeThread = true, isRun = true;
    private Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isRun = true;
        Function.addLog("Служба запущена");
        //Настраиваем таймер для периодических вызовов
        callAsynchronousTask();

        // START_STICKY lets the system recreate the service after killing it, and the next
        // onStartCommand restarts polling.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        Function.addLog("Служба создана");
    }

    @Override
    public void onDestroy() {
        Function.addLog("Служба остановлена");
        // Cancelling ends the timer thread, so no further ticks fire after the service is gone.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts polling too, so a bound client gets updates even if onStartCommand was
        // never called.
        isRun = true;
        //Настраиваем таймер для периодических вызовов
        callAsynchronousTask();
        return binder;
    }

    public void stopService() {
        // isRun is cleared first, so any timer tick that fires before onDestroy skips its load.
        isRun = false;
        stopSelf();
    }

    public void setCallbacks(ServiceCallbacks callbacks) {
        serviceCallbacks = callbacks;
    }

    private void addNotification(String nameDevice, String text) {
        intent = new Intent(this, MainActivity.class);
        // Request code 0 and flags 0 on an equal intent, so all notifications share one
        // PendingIntent that opens MainActivity.
        pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        Notification n = new Notification.Builder(this)
                .setContentTitle("Новое событие " + nameDevice)
                .setContentText(Html.fromHtml(text))
                .setSmallIcon(R.drawable.appicoblue)
                .setContentIntent(pIntent)
                .setAutoCancel(true).build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(iNotification, n);
        iNotification++;
    }

    @Override
    public void doResult() {

    }

    @Override
    public void doResult(cJSON json) {
        if (json != null) {
            // Only function 2 is handled. The cast below holds because cJSON parses function 2
            // replies as cListDevice.
            if (json.getNumberFunction() == 2) {
                Function.addLog("Connected to server GGL");
                try {
                    // getResult is null when the request got no OK reply or its error code did not
                    // parse. Unboxing it here then throws, and the catch below logs it.
                    if (json.getResult() == 0) {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());
                        cListDevice newListDevice = (cListDevice) json.getResultJSON();
                        // On the first reply the whole list is adopted. Later replies only refresh
                        // devices already known, matched by id, so a device new to the server is
                        // not added here.
                        if (cMain.user.listDevice == null) {
                            cMain.user.listDevice = newListDevice;
                        } else {
                            //Обновляем данные
                            for (int i = 0; i < newListDevice.getListDevice().length; i++) {
                                // getDeviceFromID returns null for an unknown id. If the known
                                // list was empty, it first gains the filler entry with id 0 from
                                // checkNullDevices.
                                cDevice foundDevice = cMain.user.listDevice.getDeviceFromID(newListDevice.getDevice(i).getId());
                                if (foundDevice!=null) {
                                    // Only these eight readings are copied; name, MotoVoltage,
                                    // commands and the other fields keep their earlier values.
                                    foundDevice.setSpeed(newListDevice.getDevice(i).getSpeed());
                                    foundDevice.setRotate(newListDevice.getDevice(i).getRotate());
                                    foundDevice.setVoltage(newListDevice.getDevice(i).getVoltage());
                                    foundDevice.setTextFuel(newListDevice.getDevice(i).getTextFuel());
                                    foundDevice.setLatitude(newListDevice.getDevice(i).getLatitude());
                                    foundDevice.setLongitude(newListDevice.getDevice(i).getLongitude());
                                    foundDevice.setDateLastConnection(newListDevice.getDevice(i).getDateLastConnection());
                                    foundDevice.setBalloonContent(newListDevice.getDevice(i).getBalloonContent());
                                }
                            }
                        }
                        //Обновить UI с текущими данными
                        if(serviceCallbacks!=null) {
                            // Runs only after a client has registered through setCallbacks.
                            serviceCallbacks.redrawDeviceInfo();
                        }

                        //Если есть новые события, то отобразим
                        for (int i = 0; i < newListDevice.getListEvents().size(); i++) {
                            addNotification(newListDevice.getListEvents().get(i).getDevice(), newListDevice.getListEvents().get(i).getEvent());
                        }
                    } else {
                        Function.addLog("[" + json.getResult() + "]" + json.getDescription());
                        // A non-zero server result ends polling and stops the service.
                        stopService();
                    }
                } catch (Exception e) {
                    Function.addLog("Ошибка при загрузке GGL " + e.toString());
                }
            }
        }
    }

    public void callAsynchronousTask() {
        // A no-argument Handler binds to the calling thread's Looper. The callers here are
        // onStartCommand and onBind, which run on the main thread, so loads run there rather than
        // on the timer thread.
        final Handler handler = new Handler();
        // One timer polls at a time: a new start or bind replaces the one before.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                if (isRun && isFreeThread) {
                    // Cleared before posting so later ticks skip while this load is queued. It is
                    // set back as soon as loadDevice returns, which is when the request has
                    // started, not when its reply arrives.
                    isFreeThread = false;
                    handler.post(new Runnable() {
                        public void run() {
                            try {
                                loadDevice();
                                isFreeThread = true;
                            } catch (Exception e) {
                                // Reset on the failure path too; otherwise one exception would
                                // stop every later tick from posting.
                                isFreeThread = true;
                            }
                        }
                    });
                }
            }
        };
        // A zero delay makes the first load start right away on start or bind.
        timer.schedule(doAsynchronousTask, 0, 45000); //execute in every 45000 ms
    }

    private void loadDevice() {
        // The cJSON is created once and reused. The session id is read only here, so a later
        // change to cMain.user's session does not reach this instance.
        if (json == null) {
            json = new cJSON(getString(R.string.server_ip), this);
            json.setLink("API/ajax_getObject.php");
            json.setMd5(cMain.user.getIdSession());
        }
        try {
            // Function 2 asks for the device list. The query string is appended after the session
            // parameter, so it starts with '&'. The reply is handled in doResult.
            json.Query(2, "&1=1&mobile=1");
        } catch (Exception e) {
            Function.addLog("Ошибка при загрузке GGL " + e.toString());
        }
    }
}
