package com.nordenia.clouderpwms.auth;

import android.support.v7.widget.RecyclerView;

import com.nordenia.clouderpwms.AppTest;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.activity.refactor.main.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void passwordSignInLandsOnTheMainMenu() {
        MainActivity main = signIn("admin");
        RecyclerView tiles = main.findViewById(R.id.recycle_main);
        waitFor("the tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        List<String> shown = rowTexts(tiles);
        System.out.println(shown);
        assertTrue(shown.contains("上架"));
    }
}
