/*
 * Bottom picker dialog that shows a list of WheelOption items in a wheel and reports the one the
 * user confirms. Callers set the options, an optional preselection and a listener before showing;
 * on creation createContentView inflates the layout and initViews wires the clicks and loads the
 * picker. The picker's selection callback keeps selectedOption current, and confirm resolves it
 * back to the list entry with the same value before notifying the listener. The confirm and cancel
 * buttons and a tap on the root layout all close through the animated dismiss, sliding in and out.
 */
package com.smart.android.dialog.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.smart.android.dialog.R;
import com.smart.android.dialog.wheel.anim.SlideInAnimation;
import com.smart.android.dialog.wheel.anim.SlideOutAnimation;
import com.smart.android.dialog.wheel.anim.WheelAnimation;

import java.util.List;

/**
 * 滚轮选择Dialog
 */
public class WheelPickerDialog extends BaseWheelDialog {

    private TextView confirmView;
    private TextView cancelView;
    private BaseWheelOptionPicker picker;
    private RelativeLayout rootLayout;

    /**
     * Holds the caller's preselection before showing and the latest wheel selection afterwards.
     */
    private WheelOption selectedOption; //默认选中项
    private List<WheelOption> options; //数据
    private OnPickedListener listener;
    public interface OnPickedListener {

        /**
         * 选中
         *
         * @param option 选中项
         */
        void onPicked(@NonNull WheelOption option);
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.cd_layout_dialog_wheel_picker, null);
        rootLayout = view.findViewById(R.id.souche_widget_rl_root);
        confirmView = view.findViewById(R.id.option_picker_tv_confirm);
        cancelView = view.findViewById(R.id.option_picker_tv_cancel);
        picker = view.findViewById(R.id.picker_wop_option);
        return view;

    }

    @Override
    public void initViews() {
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });

        picker.setOnItemSelectedListener(new BaseWheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BaseWheelPicker wheelPicker, WheelOption wheelOption, int position) {
                selectedOption = wheelOption;
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //合法性检测
                if (listener != null && options != null && options.size() > 0 && (selectedOption != null)) {
                    // Matches by value so the listener receives the instance from the options
                    // list; if no value matches, the current selectedOption is passed unchanged.
                    for(WheelOption option:options){
                        if(TextUtils.equals(option.getValue(),selectedOption.getValue())){
                            selectedOption = option;
                            break;
                        }
                    }

                    listener.onPicked(selectedOption);
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //装配数据
        if (options == null || options.size() == 0) {
            return;
        }
        // Normalises the preselection: a null one, or one whose value is absent (options valued
        // "a" and "b", preselected "c"), falls back to options.get(0).
        if(selectedOption == null){
            selectedOption = options.get(0);
        }
        if(selectedOption != null){
            boolean validSelected = false;
            for(WheelOption option:options){
                if(TextUtils.equals(option.getValue(),selectedOption.getValue())){
                    validSelected = true;
                    break;
                }
            }
            if(!validSelected){
                selectedOption=options.get(0);
            }
        }

        picker.setPickedOptionNoUpdate(selectedOption);
        picker.setData(options);
    }


    public WheelPickerDialog(Context context) {
        super(context);
    }

    @Override
    public WheelAnimation createExitAnimation() {
        return new SlideOutAnimation();
    }

    @Override
    public WheelAnimation createEnterAnimation() {
        return new SlideInAnimation();
    }

    /**
     * Options are only loaded into the picker from initViews during onCreate, so setting them
     * after the first show does not refresh the wheel here.
     */
    public WheelPickerDialog setOptions(List<WheelOption> options) {
        this.options = options;
        return this;
    }

    public WheelPickerDialog setOnPickedListener(OnPickedListener listener) {
        this.listener = listener;
        return this;
    }
    public WheelPickerDialog setSelectedOption(WheelOption selectedOption){
        this.selectedOption = selectedOption;
        return this;
    }


}
