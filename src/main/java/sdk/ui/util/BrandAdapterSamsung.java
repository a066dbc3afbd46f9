package sdk.ui.util;

/**
 * Adapter for Samsung devices.
 */
public class BrandAdapterSamsung extends BrandAdapter {
}
