package sdk.ui.util;

/**
 * Adapter for Huawei and Honor devices.
 */
public class BrandAdapterHuawei extends BrandAdapter {
}
