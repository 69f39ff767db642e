/*
 * Hands out head images from a fixed set of nine drawables, each to at most one id, through a
 * single instance created when the class loads.
 */
package com.seltevel.pigeoncall.ui;

import android.util.LongSparseArray;

import com.seltevel.pigeoncall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AvatarPool {
    
    private List heads;
    private LongSparseArray<Integer> assigned;
    
    private static final AvatarPool INSTANCE = new AvatarPool();
    
    /**
     * size must be positive, which is why assignHead checks for an empty list first.
     */
    static public int  randomIndex(int size) {
        return new Random().nextInt(size);
    }
    
    public static AvatarPool getInstance() {
        return INSTANCE;
    }

    private AvatarPool() {
        heads    = new ArrayList();
        assigned = new LongSparseArray<>();
        
        heads.add(R.drawable.head_01);
        heads.add(R.drawable.head_02);
        heads.add(R.drawable.head_03);
        heads.add(R.drawable.head_04);
        heads.add(R.drawable.head_05);
        heads.add(R.drawable.head_06);
        heads.add(R.drawable.head_07);
        heads.add(R.drawable.head_08);
        heads.add(R.drawable.head_09);
    }
    
    /** Returns the head image bound to the id, taking an unused one at random on first request */
    public int assignHead(long id) {
        int head = assigned.get(id, -1);
        
        if (head == -1) {
            if (heads.isEmpty()) {
                head = R.drawable.head_default;
            } else {
                // An int argument picks List.remove(int index), so this removes by position and
                // the head never returns to the pool. After nine distinct ids, each new id gets
                // head_default, which is not recorded.
                head = (int)heads.remove(randomIndex(heads.size()));
                assigned.put(id, head);
            }
        }
        
        return head;
    }
}
