/*
 * Checks that PinyinComparator orders SortModel sort letters, and that CharacterParser gives the
 * pinyin a sort letter comes from.
 */
package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.obdato.kefu.bean.SortModel;

@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorTest {

	@Test
	public void lettersSortAlphabeticallyAndHashGoesLast() {
		List<SortModel> list = new ArrayList<SortModel>();
		// The # starts between letters, so the result shows it was moved past Z rather than left
		// in place.
		for (String letter : new String[] { "Z", "#", "C", "A" }) {
			SortModel m = new SortModel();
			m.setSortLetters(letter);
			list.add(m);
		}
		// Input Z, #, C, A comes out A, C, Z, #: the letters in alphabetical order, with # after
		// all of them.
		Collections.sort(list, new PinyinComparator());
		List<String> sorted = new ArrayList<String>();
		for (SortModel m : list) {
			sorted.add(m.getSortLetters());
		}
		assertEquals(Arrays.asList("A", "C", "Z", "#"), sorted);
		// the letter comes from the name's pinyin, a place name's polyphone read as in the word
		assertEquals("chongqing", CharacterParser.getInstance().getSelling("重庆"));
	}
}
