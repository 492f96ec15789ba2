/*
 * An ad unit known only by its type code, such as AdFactory.TYPE_PROMO.
 */
package app.loader;

/**
 * Stand-in for the ad network's ad unit: nothing is fetched.
 */
public interface AdUnit
{
    int getType();
}
