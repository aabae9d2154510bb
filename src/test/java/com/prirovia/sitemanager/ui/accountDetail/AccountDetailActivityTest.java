/*
 * Reaches the account detail screen the way a user does, by tapping the first account row on the
 * finance screen. It then checks the header figures and the three pages of the tabbed pager. The
 * data is built by the FinanceData helpers: the signed-in owner, a Bank account with two
 * transactions against cash, and an Other account with one. Each page is found by the tag the
 * pager's fragment adapter gives its position. Each row is read as its first shown text.
 */
package com.prirovia.sitemanager.ui.accountDetail;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.signIn;
import static com.prirovia.sitemanager.TestSupport.texts;
import static com.prirovia.sitemanager.ui.finance.FinanceData.account;
import static com.prirovia.sitemanager.ui.finance.FinanceData.next;
import static com.prirovia.sitemanager.ui.finance.FinanceData.openFinance;
import static com.prirovia.sitemanager.ui.finance.FinanceData.project;
import static com.prirovia.sitemanager.ui.finance.FinanceData.row;
import static com.prirovia.sitemanager.ui.finance.FinanceData.transaction;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    /** The owner taps Bank on the finance screen; Other has a transaction of its own. */
    private static FinanceActivity tapBank() {
        signIn("owner@site.test");
        account("bank", "Bank", 2);
        transaction("t1", "bank", "cash", 500, 1000);
        transaction("t2", "cash", "bank", 800, 2000);
        account("other", "Other", 0);
        // Other's transaction, t3, is the newest, and it must stay off every page of Bank.
        transaction("t3", "cash", "other", 50, 3000);
        FinanceActivity finance = openFinance(project(), null);
        // Row 0 is taken to be Bank, as the assertions that follow require.
        row(finance, R.id.rv_accounts, 0).performClick();
        idle();
        return finance;
    }

    /** Bank received 800 and sent 500: debit 800, credit 500, so 300 is carried down on credit. */
    @Test
    public void showsTheDebitCreditAndBalanceOfATappedAccountWithItsPages() {
        // next builds the activity that the finance screen started, from its Intent.
        AccountDetailActivity detail = next(tapBank(), AccountDetailActivity.class);

        // Only the first seven texts are compared, so the texts after the header are left out. t2
        // moves 800 into Bank and t1 moves 500 out of it.
        assertEquals(Arrays.asList("Bank", "General info of Bank", "2 Nos", "800.0", "500.0", "Balance C/D on Credit", "300.0"),
                texts(detail.findViewById(android.R.id.content)).subList(0, 7));
        // Page 0 lists both transactions, t2 (time 2000) before t1 (time 1000).
        assertEquals(Arrays.asList("From Cash to Bank", "From Bank to Cash"), page(detail, 0));
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("From Cash to Bank"), page(detail, 1));
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        assertEquals(Arrays.asList("From Bank to Cash"), page(detail, 2));
    }

    /** After a rotation the tabs still switch the page shown. */
    @Test
    public void switchesPagesAfterARotation() {
        // recreate() tears the screen down and rebuilds it as a rotation would, so the pager runs
        // on its restored fragments.
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class,
                shadowOf(tapBank()).getNextStartedActivity()).setup().recreate().get();
        idle();
        ((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("From Cash to Bank"), page(detail, 1));
    }

    /** The from-to line of each row on a page (ALL, DEBIT, CREDIT). */
    private static List<String> page(AccountDetailActivity detail, int position) {
        // The fragment pager adapter tags each page android:switcher:<pager id>:<position>, so
        // only pages that already exist can be found here.
        RecyclerView list = detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.recycler_view);
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            // findViewHolderForAdapterPosition returns only rows that are bound, so every row of a
            // page must be on screen.
            rows[i] = texts(list.findViewHolderForAdapterPosition(i).itemView).get(0);
        }
        return Arrays.asList(rows);
    }
}
