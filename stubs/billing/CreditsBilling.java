// Stand-in for an app store's in-app billing, which can't be had here (no billing library is named
// in the code). It lists the credit packages on sale and answers every purchase unpaid; only a
// test's own call to setAnswersPaid may make it answer paid.
package billing;

import java.util.Arrays;
import java.util.List;

public class CreditsBilling {

	public static class CreditPackage {
		public final String id, title, price;

		CreditPackage(String id, String title, String price) {
			this.id = id;
			this.title = title;
			this.price = price;
		}
	}

	private static final List<CreditPackage> PACKAGES = Arrays.asList(
			new CreditPackage("credits_500", "500 Credits", "0.99 EUR"),
			new CreditPackage("credits_1200", "1000 Credits plus Bonus 20%", "1.99 EUR"),
			new CreditPackage("credits_3000", "2000 Credits plus Bonus 50%", "3.99 EUR"));

	private static boolean answersPaid = false;

	public static List<CreditPackage> getCreditPackages() {
		return PACKAGES;
	}

	/**
	 * Returns whether the package was paid for.
	 */
	public static boolean purchase(String productId) {
		for (CreditPackage p : PACKAGES) {
			if (p.id.equals(productId)) {
				return answersPaid;
			}
		}
		return false;
	}

	public static void setAnswersPaid(boolean paid) {
		answersPaid = paid;
	}
}
