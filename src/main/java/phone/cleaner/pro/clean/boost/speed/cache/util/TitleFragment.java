package phone.cleaner.pro.clean.boost.speed.cache.util;

/**
 * A tab of the main screen: its icon and title.
 */
public interface TitleFragment
{
    /**
     * A drawable resource id.
     */
    int getIconRes();

    /**
     * A string resource id; AppStart resolves it with getString.
     */
    int getTitle();
}
