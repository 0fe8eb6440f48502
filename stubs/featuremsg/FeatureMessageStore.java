// Stand-in for the system's store of new-feature messages (the notices it keeps for each package):
// deleteMessage removes the messages of one id for one package through the store's provider and
// returns how many rows went.
package featuremsg;

import android.content.Context;
import android.net.Uri;

public final class FeatureMessageStore {
    public static final Uri CONTENT_URI = Uri.parse("content://featuremsg.store/message");

    private FeatureMessageStore() {
    }

    public static int deleteMessage(Context context, String msgId, String pkgName) {
        return context.getContentResolver().delete(CONTENT_URI, "msg_id=? AND pkg=?",
                new String[]{msgId, pkgName});
    }
}
