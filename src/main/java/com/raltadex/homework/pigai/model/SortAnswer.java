/*
 * An ordering answer built from answerMap, which maps each slot index to the icon placed in it.
 */
package com.raltadex.homework.pigai.model;

import java.util.Map;

public class SortAnswer extends BaseAnswer {
    public int itemCount;
    public Map<Integer,Integer> answerMap;//key--格子的位置，value--图标的值,存放循序是先得到，先产生

    @Override
    public String getAnswer() {

        //得到答案
        isComplete=false;
        if(itemCount<=0||answerMap==null||answerMap.size()==0){
            return "";
        }
        answer="";
        // Slots are read from 0 to size-1, and a value of 0 or less becomes a space. For example,
        // {0:3, 1:0, 2:5} gives "3@ @5", and any filled slot sets isComplete.
        for(int i = 0; i< answerMap.size(); i++){
            int s= answerMap.get(i);
            if(s<=0){
                answer+=" @";
            }else{
                isComplete=true;
                answer+=s+"@";
            }
        }
        answer=answer.substring(0,answer.length()-1);

        return answer;
    }

    @Override
    public boolean isComplete() {
       // Only getAnswer refreshes the flag, so it is recomputed here first.
       getAnswer();
        return isComplete;
    }
}
