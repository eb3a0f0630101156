/*
 * Runs one signing round trip from the command line: prints the server time, requests a hash for a
 * phone number and operator, then fetches the signature using the transaction id that the hash
 * step returned.
 */
package tr.gov.zenrozo.mimza.client.main;

import tr.gov.zenrozo.system.mimza.dvo.HashResult;
import tr.gov.zenrozo.system.mimza.dvo.SignatureResult;

public class Test
{
	public static void main(String args[])
	{
		String imzalanacakVeri = "UYAP Bilgi Sistemine giriş yapmak istiyorum";
		String tck = "12345678901";

		MobilImzaSigner s = new MobilImzaSigner();
		try
		{
			System.out.println(s.getServerTime());
			HashResult hRes = s.getHash(imzalanacakVeri.getBytes(), "05550000000", 1);
			if(hRes.getResultCode() != 0)
			{
				System.out.println(hRes.getMessage());
			}
			else
			{
				System.out.println("Parmak İzi: " + hRes.getFingerPrint());
				SignatureResult sRes = s.getSignature(imzalanacakVeri, hRes.getApTransId());

				if(sRes.getResultCode() !=0)
					System.out.println(sRes.getMessage());
				else
				{
					// A successful signature is still rejected when the returned identity number
					// differs from the expected one.
					if(!tck.equals(sRes.getIdentityNo()))
						System.out.println("TC Kimlik numralar uyuşmuyor!");
					else
						System.out.println("İşlem başarılı!");
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
