/*
 * Holds an access token and its token type as package-private strings.
 */
package com.obrinex.ecorodovias.helpers;

public class Authenticated {
    String access_token;
    String token_type;
}
