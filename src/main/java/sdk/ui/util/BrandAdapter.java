package sdk.ui.util;

/**
 * Base of the per-brand adapters that SdkUtils.getBrandAdapter picks from the upper-case brand
 * name; the adapters add nothing of their own yet.
 */
public abstract class BrandAdapter {
}
