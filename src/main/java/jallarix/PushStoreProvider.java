/*
 * Supplies an AbstractPushProvider store for a given Android Context.
 */
package jallarix;

import android.content.Context;

import com.smart.android.fpush.store.AbstractPushProvider;

public interface PushStoreProvider {

    AbstractPushProvider getStore(Context context);
}
