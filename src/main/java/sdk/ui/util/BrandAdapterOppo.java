package sdk.ui.util;

/**
 * Adapter for OPPO devices, and for any brand while no brand has matched yet.
 */
public class BrandAdapterOppo extends BrandAdapter {
}
