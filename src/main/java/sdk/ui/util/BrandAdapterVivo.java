package sdk.ui.util;

/**
 * Adapter for vivo and iQOO devices.
 */
public class BrandAdapterVivo extends BrandAdapter {
}
