/*
 * Holds one static ad unit id, which AdMobBannerHandler reads when it builds its banner.
 */
package AdMob.NuroEngineX;

public class AdMob_2
{
	private static String m_kIdentifier;

	public static void initialize(String kIdentifier)
	{
		m_kIdentifier = kIdentifier;
	}

	public static String identifier()
	{
		return m_kIdentifier;
	}
}
