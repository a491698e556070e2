// Stand-in for the old AdMob banner SDK's AdRequest (com.google.ads): an empty request.
package com.google.ads;

public class AdRequest {
}
