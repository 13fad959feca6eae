/*
 * Builds one fixed string by joining seven hardcoded string literals, each returned by its own
 * private method, in first-to-seventh order. Nothing else is read or stored, so createKey returns
 * the same text on every call.
 */
package com.pelvavik;

/* --------------------------------------------------------------------------
 * Assembles the public key from its parts.
 * --------------------------------------------------------------------------
 */
public class PublicKey
{	
	/**
	 * Each call rebuilds the string with no caching; the result depends only on the literals
	 * below.
	 */
	public String createKey()
	{
		// Starts from an empty string so the result is exactly the seven parts joined with no
		// separators; reordering or dropping any append changes the assembled value.
		String kPublicKey = "";
		
		kPublicKey += firstKeyPart();
		kPublicKey += secondKeyPart();
		kPublicKey += thirdKeyPart();
		kPublicKey += fourthKeyPart();
		kPublicKey += fifthKeyPart();
		kPublicKey += sixthKeyPart();
		kPublicKey += seventhKeyPart();
		
		return kPublicKey;
	}
	
	// --------------------------------------------------------------------------
	
	private String firstKeyPart()
	{
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApzIvrSP8EfYJY/";
	}

	// --------------------------------------------------------------------------

	private String secondKeyPart()
	{
		return "dMV1MaEhEvLA0tTrROi6hKcAFvw9XJmZOOg0kY1U3JyA5CnDdYbf/Tmis67I2wFW3gEFJBELO2f/";
	}

	// --------------------------------------------------------------------------

	private String thirdKeyPart()
	{
		return "rDy7VxGAeMRrOUeOLS";
	}

	// --------------------------------------------------------------------------

	private String fourthKeyPart()
	{
		return "s1S23ND9B2oCdJlWkQOE6xrWfIbMwV83UstP6+7jzMPWt+fATQnRL2GRpQvGVHls4qr+K1";
	}

	// --------------------------------------------------------------------------

	private String fifthKeyPart()
	{
		return "cSq+1RA3uZEoz7smOVQ56xJmwYnt7qYfYXKXH/Z/1Vsde";
	}

	// --------------------------------------------------------------------------

	private String sixthKeyPart()
	{
		return "HeRfVThTAXvVywSEPW/HEy+qwiJjBDESYH0XrdDMNzufWSiOF";
	}

	// --------------------------------------------------------------------------

	private String seventhKeyPart()
	{
		return "69o3xQ7Do9vYnka5QAXplbRzROsk2mGmLUTZLaV7sTxNfH+UDPfhGwjAY7xIBzczEPjoXwIDAQAB";
	}
}
/* EOF */
