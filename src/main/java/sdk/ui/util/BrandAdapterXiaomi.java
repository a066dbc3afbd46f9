package sdk.ui.util;

/**
 * Adapter for Xiaomi, Redmi and Black Shark devices.
 */
public class BrandAdapterXiaomi extends BrandAdapter {
}
