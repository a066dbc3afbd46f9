/*
 * Looks up layout, id and anim resources by name in the app package that DeviceInfo reports, and
 * inflates layouts, through a lazily created shared instance bound to the application context.
 * Each lookup gives 0, or null for a layout, when resources are missing or the name is not found.
 */
package app.auth.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import sdk.ui.util.SdkUtils;
import app.auth.ui.DeviceInfo;

public class ResourceHelper {
    public static volatile ResourceHelper instance;
    public Context context = null;
    public Resources resources;
    public LayoutInflater inflater;

    public ResourceHelper(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // With a null argument this.context is still null here, so this throws; getInstance
        // catches and logs it, leaves instance null, returns null and tries again on its next
        // call.
        this.resources = this.context.getResources();
        this.inflater = LayoutInflater.from(this.context);
    }

    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ResourceHelper(context);
            } catch (Exception e) {
                e.printStackTrace();
                SdkUtils.logWarn("ExceptionShanYanTask", "LCMResource  Exception_e=", e);
            }
        }
        return instance;
    }
    public View inflateLayout(String layoutId) {
        if (this.resources != null) {
            int viewId = this.resources.getIdentifier(layoutId, "layout", DeviceInfo.getInstance().getAppPackageName(context));
            // An id of 0 means no resource has that name, so null is returned instead of
            // inflating.
            if (!(this.inflater == null || viewId == 0)) {
                return this.inflater.inflate(viewId, null);
            }
        }
        return null;
    }
    public int getId(String valueId) {
        if (this.resources != null) {
            return this.resources.getIdentifier(valueId,"id",DeviceInfo.getInstance().getAppPackageName(context));
        }
        return 0;
    }

    public int getAnim(String animId) {
        try {
            if (this.resources != null) {
                return this.resources.getIdentifier(animId,"anim",DeviceInfo.getInstance().getAppPackageName(context));
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
