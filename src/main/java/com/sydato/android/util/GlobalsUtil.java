package com.sydato.android.util;

import com.sydato.models.User;
import com.sydato.persistence.guideset.guide.Guide;
import com.sydato.persistence.home.HomeGuide;

/**
 * Process-wide state: the signed-in user (null when signed out), the current guide, and the guide
 * last opened.
 */
public class GlobalsUtil {
    public static User CURRENT_USER;
    public static Guide CURRENT_GUIDE;
    public static HomeGuide LAST_OPENED_GUIDE;
}
