#!/usr/bin/env bash
# Feeds xboard sessions to the engine and checks each whole answer.
pass=0 fail=0
check() {
    if [[ $(printf "$1\n" | timeout 5 java -cp target/classes:$HOME/.m2/repository/io/github/wolfraam/chessgame/1.5/chessgame-1.5.jar br.com.talbera.jchessengine.Engine) == $2 ]]
    then ((++pass)); else ((++fail)); echo "FAILED: $1"; fi
}
check 'xboard\nprotover 2\nfoo\nquit\nfoo' $'feature * done=1\nError (unknown command): foo'
check 'new\ntime 9\ne2e4\nusermove e2e5' $'move ????\nIllegal move: e2e5'
check 'setboard 6k1/5ppp/8/8/8/8/8/R5K1 w - - 0 1\nsd 2\ngo' 'move a1a8'
check 'setboard x\nforce\ne2e4\ne7e5\nd2d4\nremove\nundo\nundo\nperft 3' $'tellusererror Illegal position\n8902'
check 'setboard 7k/8/6K1/8/8/8/8/R7 b - - 0 1\nsd 2\ngo\ncomputer\ngo' $'resign\nmove h8g8'
echo "$pass passed, $fail failed"
((!fail))
