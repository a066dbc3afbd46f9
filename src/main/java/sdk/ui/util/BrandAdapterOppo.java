package sdk.ui.util;

/**
 * Adapter for OPPO, and brands no adapter has matched yet devices.
 */
public class BrandAdapterOppo extends BrandAdapter {
}
