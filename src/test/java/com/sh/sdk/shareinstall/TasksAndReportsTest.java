package com.sh.sdk.shareinstall;

import static com.sh.sdk.shareinstall.SdkTestSupport.APP_KEY;
import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static com.sh.sdk.shareinstall.SdkTestSupport.init;
import static com.sh.sdk.shareinstall.SdkTestSupport.newProcess;
import static com.sh.sdk.shareinstall.SdkTestSupport.received;
import static com.sh.sdk.shareinstall.SdkTestSupport.restart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.sh.sdk.shareinstall.business.helper.PushNoticeReporter;
import com.sh.sdk.shareinstall.business.helper.TaskReporter;
import com.sh.sdk.shareinstall.business.util.NotificationBuilders;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;
import com.sh.sdk.shareinstall.support.CloudConfigRegister;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksAndReportsTest {

    @Test
    public void taskConfigIsFetchedOncePerDay() throws Exception {
        Application app = newProcess(APP_KEY);
        init(app);
        // The task config is kept under sp_task_string as JSON text.
        await(() -> !TaskDataStore.getString(app, "sp_task_string", "").isEmpty());
        assertEquals("g1", new JSONObject(TaskDataStore.getString(app, "sp_task_string", ""))
                .getJSONArray("notice").getJSONObject(0).getString("generaltaskid"));
        // The first init fetches the tasks once.
        assertEquals(1, received("/hike/excepush").size());

        restart(APP_KEY);
        // Same day: the stored tasks are kept and not fetched again.
        init(app);
        // init's calls have ended when its active report arrives
        await(() -> received("/app_log/active").size() == 2);
        assertEquals(1, received("/hike/excepush").size());

        // a new day: yesterday's tasks are cleared and fetched again
        TaskDataStore.saveLong(app, "sp_task_save_time", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        // With the save time set back 24 hours, the stored tasks look like yesterday's, and this
        // restart makes the SDK read them again.
        restart(APP_KEY);
        init(app);
        await(() -> received("/hike/excepush").size() == 2);
        assertEquals(2, received("/hike/excepush").size());
    }

    @Test
    public void taskAndPushReportsAndTheNotifyChannel() throws Exception {
        Application app = newProcess(APP_KEY);
        init(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Building the notification builder is what creates the "notify" channel.
        assertNotNull(NotificationBuilders.createNotificationBuilder(app, manager));
        assertNotNull(manager.getNotificationChannel("notify"));

        new TaskReporter().reportTask(app, APP_KEY, "show", "g1", "c1", "notice", "n1");
        PushNoticeReporter.reportPushNotice(app, "1", "https://stats.example/task/n1", "1700000000", "g1", "n1", "click", "2");
        // Both reports are sent in the background, so one await covers both.
        await(() -> !received("/shareinstall_log/task").isEmpty() && !received("/shareinstall_log/noticeup").isEmpty());
        assertEquals("1", received("/shareinstall_log/task").get(0).get("isopen"));
        assertEquals("g1", received("/shareinstall_log/task").get(0).get("generaltaskid"));
        assertEquals("click", received("/shareinstall_log/noticeup").get(0).get("reporttype"));
        assertEquals("1", received("/shareinstall_log/noticeup").get(0).get("switchstatus"));
    }

    @Test
    public void cloudConfigListenersHearTheConfigUntilUnregistered() throws Exception {
        Application app = newProcess(APP_KEY);
        init(app);
        List<String> heard = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        CloudConfigRegister.OnCloudConfigListener leaving = listener(gone);
        CloudConfigRegister.getInstance().registerCloudConfigListener(leaving);
        CloudConfigRegister.getInstance().unRegisterCloudConfigListener(leaving);
        // gone is cleared so that anything said while it was registered is ignored. After it is
        // unregistered, it must hear nothing more.
        gone.clear();
        // A listener registered after the config has loaded hears config and then success straight
        // away, with no wait.
        CloudConfigRegister.getInstance().registerCloudConfigListener(listener(heard));
        assertEquals(List.of("config", "success"), heard);
        assertTrue(gone.isEmpty());
        List<String> later = new ArrayList<>();
        // A later listener gets the same replay, and earlier listeners are not called again.
        CloudConfigRegister.getInstance().registerCloudConfigListener(listener(later));
        assertEquals(List.of("config", "success"), later);
        assertEquals(List.of("config", "success"), heard);
    }

    private static CloudConfigRegister.OnCloudConfigListener listener(List<String> heard) {
        return new CloudConfigRegister.OnCloudConfigListener() {
            @Override
            public void onGetConfigSuccess() {
                heard.add("config");
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onError() {
                heard.add("error");
            }
        };
    }
}
