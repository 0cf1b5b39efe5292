/*
 * Builds and posts the app's status-bar notifications through a single shared instance, most of
 * them in notification slot 10. The content, title and prioritize fields remember what slot 10
 * currently shows. The instance posting methods use them to drop repeats and to block
 * lower-priority posts, and remove() resets them. getInstance must run first, because it captures
 * the NotificationManager that every instance method uses. On Android O and later, the posts go to
 * the channel CHANNEL_ID_1, which createChannel has to register beforehand.
 */
package it.mahd.taxidriver.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import it.mahd.taxidriver.Main;
import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.LoginActivity;
import it.mahd.taxidriver.activity.NhanDiemActivity;
import it.mahd.taxidriver.activity.NhanDiemActivityKDV;
import it.mahd.taxidriver.app.DDApplication;

import java.util.List;
import java.util.Random;

public class NotificationHandler {
    /**
     * Lazily created by getInstance and shared by every caller; the constructor is private, so
     * this is the only instance.
     */
    private static NotificationHandler nHandler;
    /**
     * Set once, from the application context of the first caller, and reused by every posting and
     * cancelling method.
     */
    private static NotificationManager mNotificationManager;
    /**
     * Channel id used by every Android O+ post here; if no channel with this id was created
     * through createChannel, those posts are not shown.
     */
    public static String CHANNEL_ID_1 = "my_channel_01";
    private Context context;
    /**
     * Text of the last post in slot 10, compared with each new request so that identical repeats
     * are skipped; reset to an empty string by getInstance and remove.
     */
    private String content;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Equal to the id used by both createExpandableNotification overloads, so
     * cancel(NOTIFICATION_KET_THUC) removes those posts.
     */
    public static final int NOTIFICATION_KET_THUC = 11;

    private NotificationHandler() {
    }

    /**
     * The context is only read on the first call; later calls return the existing instance and
     * ignore the context passed in. Starting title and content as empty strings lets the equals
     * checks below run without a null guard.
     */
    public static NotificationHandler getInstance(Context adCon) {
        if (nHandler == null) {
            nHandler = new NotificationHandler();
            nHandler.setContent("");
            nHandler.setTitle("");
            mNotificationManager = (NotificationManager) adCon.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return nHandler;
    }

    /**
     * Posts a plain notification in slot 10 that opens LoginActivity on tap. It ignores priority
     * and the user's notification setting. A call whose title and content both match the last post
     * does nothing.
     */
    public void createSimpleNotification(Context adCon, String title, String content) {
        if (this.content.equals(content) && this.title.equals(title)) {
            //Nếu nội dung thông báo trùng với nội dung cũ thì ko làm gì
        } else {
            Intent resultIntent = new Intent(adCon, LoginActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(adCon);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every method that builds its intent
            // this way reuse one PendingIntent, replacing its extras.
            PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(adCon)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(resultPending)
                    .setDefaults(Notification.DEFAULT_ALL);
            mNotificationManager.notify(10, mBuilder.build());
            // The fields are updated only after notify, so a repeat of this same text is
            // suppressed next time.
            this.content = content;
            this.title = title;
        }
    }

    /**
     * Registers a channel with low importance, lights and vibration off, and the badge controlled
     * by isShowingBadge. It must run before any O+ post to CHANNEL_ID_1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context, String id, String name, boolean isShowingBadge) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            String description = "";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel mChannel = new NotificationChannel(
                    id, name, importance);


            mChannel.setDescription(description);

            mChannel.enableLights(false);
            mChannel.setLightColor(Color.RED);

            mChannel.enableVibration(false);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


            mChannel.setShowBadge(isShowingBadge);
            // Creating a channel whose id already exists does not reset the settings the user has
            // changed for it.
            mNotificationManager.createNotificationChannel(mChannel);
        }


    }

    /**
     * Posts or replaces the ongoing notification in slot 10, but only when title and content are
     * non-null, the user setting allows notifications, and priority is at least the stored
     * prioritize. For example, while a PRIORITIZE_LOST_GPS (2) post is shown, a PRIORITIZE_STATUS
     * (0) call is dropped until remove(2) or higher resets prioritize to 0.
     */
    public void createBigtextNotification(Context adCon, String title, String content, DDApplication app, int priority) {
        Log.d("Main", "tieu de thong bao = " + title);
        if (title != null && content != null && app.getSettingUser().isShowNoti() && priority >= this.prioritize) {
            if (this.content.equals(content) && this.title.equals(title)) {
                //Nếu nội dung thông báo trùng với nội dung cũ thì ko làm gì
            } else {
                // The fields are recorded before the notification is built, so they match slot 10
                // once notify runs.
                this.content = content;
                this.title = title;
                // The tap target is Main by default. It is replaced only when the title equals one
                // of the two fixed titles below, compared case-insensitively.
                Intent resultIntent = new Intent(adCon, Main.class);
                Log.d("createBigtextNotification", Main.class.getSimpleName());
                if (title.toLowerCase().equals("XE ĐĂNG XUẤT".toLowerCase())) {
                    Log.d("Main", "khoi dong activity main");
                    resultIntent = new Intent(adCon, LoginActivity.class);
                    Log.d("createBigtextNotification", LoginActivity.class.getSimpleName());
                }
                if (title.toLowerCase().equals("NHẤN VÀO ĐỂ MỞ MÀN HÌNH ĐIỀU XE".toLowerCase())) {
                    Log.d("Main", "khoi dong activity dieu xe");
                    // isKDV picks which of the two dispatch screens opens for the same title.
                    if (app.isKDV()) {
                        resultIntent = new Intent(adCon, NhanDiemActivityKDV.class);
                        Log.d("createBigtextNotification", NhanDiemActivityKDV.class.getSimpleName());
                    } else {
                        resultIntent = new Intent(adCon, NhanDiemActivity.class);
                        Log.d("createBigtextNotification", NhanDiemActivity.class.getSimpleName());
                    }
                }

                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


                resultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(adCon);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                // On O+ the framework builder with a channel is needed; older versions use the
                // compat builder with BigTextStyle, so long text can expand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Notification notify = new Notification.Builder(adCon, CHANNEL_ID_1)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setSmallIcon(R.mipmap.ic_notification)
                            .setContentIntent(resultPending)
                            .setColor(adCon.getColor(android.R.color.transparent))
                            .setOngoing(true)
                            .build();

                    mNotificationManager.notify(10, notify);

                } else {


                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(adCon);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //Màn hình cao hơn lollipop
                        mBuilder.setSmallIcon(R.mipmap.ic_notification);
                        mBuilder.setColor(adCon.getResources().getColor(android.R.color.transparent));
                    } else {
                        mBuilder.setSmallIcon(R.mipmap.ic_notification);
                    }
                    mBuilder.setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                            .setOngoing(true)
                            .setContentIntent(resultPending);
                    mNotificationManager.notify(10, mBuilder.build());
                }

                // Stored only after a successful post, so a dropped or duplicate request leaves
                // the current priority in place.
                this.prioritize = priority;
            }
        }
    }

    /**
     * Builds a notification that opens LoginActivity, without posting it and without touching the
     * shared fields; the caller decides how to show it. Unlike the instance overload, it is not
     * ongoing and has no priority check.
     */
    public static Notification createBigtextNotification(Context adCon, String title, String content) {
        Intent resultIntent = new Intent(adCon, LoginActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(adCon);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            return new Notification.Builder(adCon, CHANNEL_ID_1)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentIntent(resultPending)
                    .setColor(adCon.getColor(android.R.color.transparent))
                    .build();

        } else {


            mBuilder = new NotificationCompat.Builder(adCon);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Màn hình cao hơn lollipop
                mBuilder.setSmallIcon(R.mipmap.ic_notification);
                mBuilder.setColor(adCon.getResources().getColor(android.R.color.transparent));
            } else {
                mBuilder.setSmallIcon(R.mipmap.ic_notification);
            }
            mBuilder.setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentIntent(resultPending);
        }


        return mBuilder.build();


    }

    /**
     * Shows an inbox-style notification in slot 11 on Jelly Bean or later, or a toast on older
     * versions. It never touches the slot-10 fields.
     */
    public void createExpandableNotification(Context adCon, String withContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            // The input is split at each literal dot, and each piece becomes one inbox line. For
            // example, "A.B.C" gives three lines; String.split drops trailing empty pieces, so
            // "A.B." gives two.
            String[] conent = withContent.split("\\.");

            inboxStyle.setBigContentTitle("This is a big title");
            for (String line : conent) {
                inboxStyle.addLine(line);
            }
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(adCon)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Expandable notification")
                    .setContentText("This is an example of an expandable notification")
                    .setStyle(inboxStyle)
                    .setDefaults(Notification.DEFAULT_ALL);
            mNotificationManager.notify(11, nBuilder.build());
        } else
            Toast.makeText(adCon, "Can't show", Toast.LENGTH_LONG).show();
    }

    /**
     * Same as the string overload, but it takes the lines ready-made; an empty list gives an inbox
     * with no lines.
     */
    public void createExpandableNotification(Context adCon, List<String> listLine) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            inboxStyle.setBigContentTitle("This is a big title");
            for (String line : listLine) {
                inboxStyle.addLine(line);
            }
            NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(adCon)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Expandable notification")
                    .setContentText("This is an example of an expandable notification")
                    .setStyle(inboxStyle)
                    .setDefaults(Notification.DEFAULT_ALL);
            mNotificationManager.notify(11, nBuilder.build());
        } else
            Toast.makeText(adCon, "Can't show", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a demonstration progress notification under a random id in 0..999, so repeated calls
     * usually create separate posts. It is driven by an AsyncTask whose steps update one shared
     * builder.
     */
    public void createProgressNotification(final Context adCon) {
        final int progresID = new Random().nextInt(1000);
        final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(adCon)
                .setSmallIcon(R.drawable.refresh)
                .setContentTitle("Progres notification")
                .setContentText("Now waiting")
                .setTicker("Progress notification created")
                .setUsesChronometer(true)
                .setProgress(100, 0, true);

        AsyncTask<Integer, Integer, Integer> downloadTask = new AsyncTask<Integer, Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background work, showing the indeterminate
                // "waiting" state.
                mNotificationManager.notify(progresID, nBuilder.build());

            }

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    // After a 5-second wait, the loop posts 21 updates (0, 5, ..., 100 percent),
                    // 500 ms apart, about 10 seconds in all.
                    Thread.sleep(5000);
                    for (int progress = 0; progress < 101; progress += 5) {
                        nBuilder.setContentTitle("Progress running...")
                                .setContentText("Now running...")
                                .setProgress(100, progress, false)
                                .setSmallIcon(R.drawable.download)
                                .setContentInfo(progress + " %");
                        mNotificationManager.notify(progresID, nBuilder.build());
                        Thread.sleep(500);

                    }
                } catch (InterruptedException e) {
                    // On interruption the loop stops early and null is returned; onPostExecute
                    // still posts the finished state.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                nBuilder.setContentText("Progress finished :D")
                        .setContentTitle("Progress finished !!")
                        .setTicker("Progress finished !!!")
                        .setSmallIcon(R.drawable.accept)
                        .setUsesChronometer(false);
                // Turns the chronometer off and swaps the icon under the same id, so the running
                // notification is replaced rather than duplicated.
                mNotificationManager.notify(progresID, nBuilder.build());
            }
        };
        downloadTask.execute();
    }

    /**
     * Posts to slot 10 without the priority or user-setting checks, so it can overwrite a
     * higher-priority post. Before O it adds two actions that both fire the same LoginActivity
     * intent; the O+ branch posts without actions.
     */
    public void createButtonNotification(Context adCon, String title, String content) {
        Intent intent = new Intent(adCon, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A direct activity PendingIntent without a back stack, unlike the TaskStackBuilder
        // intents used elsewhere here.
        PendingIntent pIntent = PendingIntent.getActivity(adCon, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification notify = new Notification.Builder(adCon, CHANNEL_ID_1)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentIntent(pIntent)
                        .setColor(adCon.getColor(R.color.md_grey_400))
                        .build();
                mNotificationManager.notify(10, notify);

            } else {
                NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(adCon)
                        .setSmallIcon(R.mipmap.ic_notification)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setTicker("Showing button notification")
                        .addAction(R.drawable.accept, "Đăng nhập", pIntent)
                        .addAction(R.drawable.cancel, "Bỏ qua", pIntent);
                mNotificationManager.notify(10, nBuilder.build());
            }
            // Slot 10 now shows this post, so a repeat of the replaced one is not suppressed.
            this.content = content;
            this.title = title;
        } else
            Toast.makeText(adCon, "You need a higher version", Toast.LENGTH_LONG).show();
    }

    /**
     * Priority of the post in slot 10; it starts at 0, is raised by the priority-aware methods
     * after they post, and is set back to 0 by remove.
     */
    private int prioritize;

    /**
     * Priority levels compared against prioritize: a request must be at least as high as the
     * current value to replace the post in slot 10.
     */
    public static final int PRIORITIZE_STATUS = 0;
    public static final int PRIORITIZE_DON_KHACH = 1;
    public static final int PRIORITIZE_LOST_GPS = 2;
    public static final int PRIORITIZE_LOST_DATA = 100;

    /**
     * Posts a slot-10 notification with a button that starts a phone call to phoneNumber. It needs
     * non-null texts, the user setting on, priority at least the stored one, and a title or
     * content that differs from the last post.
     */
    public void createButtonCallNotification(Context adCon, DDApplication app, String title, String content, String phoneNumber, int priority) {
        if (title != null && content != null && app.getSettingUser().isShowNoti()) {
            if (priority >= prioritize && ((this.content.equals(content) == false) || (this.title.equals(title) == false))) {
                // The fields are updated before the version check, so on versions below Jelly Bean
                // the same text is later treated as a repeat, even though only a toast was shown.
                this.content = content;
                this.title = title;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    // ACTION_CALL starts the call without a confirmation screen and needs the
                    // CALL_PHONE permission at the moment the button is pressed.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel: " + phoneNumber));

                    Intent resultIntent = new Intent(adCon, LoginActivity.class);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(adCon);
                    stackBuilder.addNextIntent(resultIntent);
                    PendingIntent resultPending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Request code 0 and flags 0: if a matching call PendingIntent already exists,
                    // it is reused with its earlier extras.
                    PendingIntent pIntent = PendingIntent.getActivity(adCon, 0, callIntent, 0);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // On O+ the action needs an Icon object; older versions pass the drawable
                        // id directly to the compat addAction below.
                        Notification.Action callAction = new Notification.Action.Builder(Icon.createWithResource(adCon, R.drawable.ic_call_notification), "GỌI KHÁCH HÀNG", pIntent)
                                .build();
                        Notification notify = new Notification.Builder(adCon, CHANNEL_ID_1)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setContentIntent(resultPending)
                                .setSmallIcon(R.mipmap.ic_notification)
                                .addAction(callAction)
                                .setColor(adCon.getColor(android.R.color.transparent))
                                .build();

                        mNotificationManager.notify(10, notify);

                    } else {

                        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(adCon);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            //Màn hình cao hơn lollipop
                            nBuilder.setSmallIcon(R.mipmap.ic_notification);
                            nBuilder.setColor(adCon.getResources().getColor(android.R.color.transparent));
                        } else {
                            nBuilder.setSmallIcon(R.mipmap.ic_notification);
                        }
                        nBuilder.setSmallIcon(R.mipmap.ic_notification)
                                .setContentTitle(title)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                                .addAction(R.drawable.ic_call_notification, "GỌI KHÁCH HÀNG", pIntent)
                                .setContentIntent(resultPending);

                        mNotificationManager.notify(10, nBuilder.build());
                    }


                    // Raised only after a post, so a later lower-priority request cannot replace
                    // this call notification.
                    this.prioritize = priority;
                } else
                    Toast.makeText(adCon, "You need a higher version", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears notifications only when the stored priority is no higher than the given level. For
     * example, with prioritize 2, remove(1) does nothing and remove(100) clears everything.
     */
    public void remove(int priority) {
        if (this.prioritize <= priority) {
            // cancelAll removes every notification this app has posted, including progress and
            // slot-11 posts, not just slot 10.
            mNotificationManager.cancelAll();
            this.content = "";
            this.title = "";
            // Resetting title, content and priority lets the next post of any priority and text go
            // through.
            this.prioritize = 0;
        }

    }

    /**
     * Cancels one id but leaves title, content and prioritize unchanged, so a later post with the
     * same text or a lower priority is still dropped.
     */
    public void cancel(int id) {
        mNotificationManager.cancel(id);
    }

}
