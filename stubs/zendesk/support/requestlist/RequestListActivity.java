// Stand-in for the Zendesk Support SDK's RequestListActivity (not served by Maven Central): a screen that shows a plain
// title, as no support server can be reached. It must be declared in the app's manifest.
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import zendesk.configurations.Configuration;

public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Your requests");
        setContentView(view);
    }

    public static class Builder {
        public void show(Context context, Configuration configuration) {
            Intent intent = new Intent(context, RequestListActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
