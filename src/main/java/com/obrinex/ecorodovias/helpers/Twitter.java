/*
 * A list of Tweet whose json() joins each element's toString with ", "; an empty list gives "".
 */
package com.obrinex.ecorodovias.helpers;

import android.text.TextUtils;

import java.util.ArrayList;

public class Twitter extends ArrayList<Tweet> {
    private static final long serialVersionUID=1L;

    public String json() {
        return TextUtils.join(", ", this);
    }
}
