/*
 * Orders Country objects by country name with the Chinese-locale collator, for sorting lists under
 * Chinese collation rules.
 */
package com.obdato.kefu.util;

import com.obdato.kefu.bean.Country;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public class AlphabetComparator implements Comparator<Country> {


    private RuleBasedCollator collator;

	public AlphabetComparator() {
		collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
	}

	@Override
	public int compare(Country lhs, Country rhs) {

		String obj1 = lhs.getCountryName();
		String obj2 = rhs.getCountryName();

		CollationKey c1 = collator.getCollationKey(obj1); //将字符串拆成一个个排序关键字
		CollationKey c2 = collator.getCollationKey(obj2);
		// Keys are built but only their source strings are compared, so the result equals
		// collator.compare on the two names.
		return collator.compare(c1.getSourceString(), c2.getSourceString());
	}

}
