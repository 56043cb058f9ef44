/*
 * Maps an integer permission level to an access mode string; every listed level and the default
 * produce the same value, "ro".
 */
package com.security;

public class AccessModeResolver2 {
	
	public static Object getAccessMode(int iPermissionLevel) {
		
		Object objToReturn = null;
		
		// Each case and the default assign the same value, so the result does not depend on the
		// input: 2003, -7 and an unlisted level such as 42 all return "ro". The declared return
		// type is Object, so callers must cast it to String.
		switch(iPermissionLevel) {
		case 0: objToReturn 			= "ro";
		 break;
		case 1: objToReturn 			= "ro";
		 break;	
		case 2: objToReturn 			= "ro";
		 break;
		case 12: objToReturn 			= "ro";
		 break;
		case 16: objToReturn 			= "ro";
		 break;
		case 3: objToReturn 			= "ro";
		 break;		
		case 4: objToReturn 			= "ro";
		 break;
		case 91: objToReturn 			= "ro";
		 break;		
		case 92: objToReturn 			= "ro";
		 break;				
		case 93: objToReturn 			= "ro";
		 break;
		case 5: objToReturn 			= "ro";
		 break;		
		case 6: objToReturn 			= "ro";
		 break;
		case 7: objToReturn 			= "ro";
		 break;	
		case 70: objToReturn 			= "ro";
		 break;
		case 8: objToReturn 			= "ro";
		 break;
		case -1: objToReturn 		= "ro";
		 break;		
		case -5: objToReturn 		= "ro";
		break;
		case -2: objToReturn 		= "ro";
		 break;	
		case 1111: objToReturn 		= "ro";
		 break;	
		case -6: objToReturn 		= "ro";
		 break;	
		case -7: objToReturn 		= "ro";
		 break;	
		case -4: objToReturn 		= "ro";
		 break;	
		case -3: objToReturn 		= "ro";
		 break;	
		case 2000: objToReturn 			= "ro";
		 break;
		case 2001: objToReturn 			= "ro";
		 break;
		case 2002: objToReturn 			= "ro";
		 break;
		case 2003: objToReturn 			= "ro";
		 break;	
		case 2004: objToReturn 			= "ro";
		 break;
		case 2005: objToReturn 			= "ro";
		 break;
		case 2006: objToReturn 			= "ro";
		 break;	
		default: objToReturn 		= "ro";
		}
return objToReturn;
	}

}
