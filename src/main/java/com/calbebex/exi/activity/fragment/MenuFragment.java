package com.calbebex.exi.activity.fragment;

// Only its type is used (MainActivity field).
public class MenuFragment extends android.support.v4.app.Fragment {
}
