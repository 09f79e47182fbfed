package com.sollanix.WhitedogMemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sollanix.WhitedogMemo.entity.Memo;
import com.sollanix.WhitedogMemo.entity.Picture;

import org.junit.Test;

public class EntityManagerTest extends AppTestCase {
    @Test
    public void updateInsertsAPictureNewToTheMemo() {
        Memo seed = seedMemo();
        seed.setPicture(new Picture().setMemo(seed).setBin(new byte[] {7}));
        em().save(seed);

        assertArrayEquals(new byte[] {7}, em().find(Memo.class, seed.getId()).getPicture().getBin());
        assertEquals(1, pictureRows());
    }
}
