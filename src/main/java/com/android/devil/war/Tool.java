/*
 * Declares only a package-visible Random field, which this class never assigns.
 */
package com.android.devil.war;

import java.util.Random;

public class Tool 
{
	Random rand;
}
