package sdk.ui.util;

/**
 * Adapter for Meizu devices.
 */
public class BrandAdapterMeizu extends BrandAdapter {
}
